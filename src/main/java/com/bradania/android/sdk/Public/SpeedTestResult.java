/*
 * Holds the results of one network speed test as a serializable value object, together with the
 * location, cell, device and sampling data recorded alongside it. The nested Builder collects
 * values through chained setter calls, and build() copies them into a new result in one pass,
 * because the constructor is private. Callers then read the fields through getters. isValid() and
 * the has/is checks let a caller tell whether the server, ping and both speeds were recorded
 * before using them. After build(), only ping and the five location fields can still be changed,
 * through their setters.
 */
package com.bradania.android.sdk.Public;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeedTestResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream class identity unchanged when members are edited.
     * Serializing a result also needs the Server, SpeedTestOptions and list contents it holds to
     * be serializable, or Java throws NotSerializableException.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Stores the test time as epoch milliseconds. It stays 0 when the Builder's date(...) was
     * never called, so getDate() then returns the epoch instant.
     */
    private long dateInMillis;
    /**
     * The speeds, ping and jitter use boxed types, so null can mean "not measured". This is why
     * the has...() checks exist and why the >= 0 checks must not run on a null value.
     */
    private Float downloadSpeed;
    private Float uploadSpeed;
    private double downloadTransferredMb;
    private double uploadTransferredMb;
    private Integer ping;
    private Integer jitter;
    /**
     * Read by both getConnectionType() and getConnectionTypeId(). It is a primitive int, while the
     * Builder keeps an Integer.
     */
    private int connectionType;
    private String connectionTypeHuman;
    private String serverInfo;
    /**
     * These are boxed, but a result built through the Builder never has null here, because the
     * Builder keeps primitives that default to 0. Only the setters below can store null.
     */
    private Float locationLatitude;
    private Double locationAltitude;
    private Float locationLongitude;
    private Float locationAccuracy;
    private Float locationSpeed;
    /**
     * When build() sets this from a non-null Builder server, it also fills serverInfo from that
     * server's printInfo().
     */
    private Server server;
    private long length;
    private Float downloadCrossTrafficSpeed;
    private Float uploadCrossTrafficSpeed;
    private Float downloadCrossTrafficTransferredMb;
    private Float uploadCrossTrafficTransferredMb;
    private String crossTrafficStatsErrors;
    /**
     * build() hands these lists over by reference, and the getters return them directly. Any
     * change a caller makes to a returned list is therefore seen by every later reader of this
     * result.
     */
    private ArrayList<Long> downloadSamples;
    private ArrayList<Long> uploadSamples;
    private ArrayList<Double> linkSpeedSamples;
    private ArrayList<Double> pingToRouterSamples;
    private ArrayList<Integer> RSSISamples;
    private ArrayList<Float> preTestPingSamples;
    private ArrayList<Integer> downloadUsedThreadSamples;
    private ArrayList<Integer> uploadUsedThreadSamples;
    private int downloadThreadsUsed;
    private int uploadThreadsUsed;
    private SpeedTestOptions testOptions;
    private String deviceInfo;
    private String networkOperator;
    private String networkOperatorName;
    private long cellId;
    private int cellLAC;
    private int cellTAC;
    private int cellMCC;
    private int cellMNC;
    private int cellSignalStrength;
    private String cityName;

    /**
     * Private, so a result can only be created through Builder.build().
     */
    private SpeedTestResult() {
    }

    @Override
    public String toString() {
        // Lists every field, with String fields wrapped in single quotes. Unset boxed fields,
        // strings and lists print as "null", and lists print their elements through
        // ArrayList.toString().
        return "SpeedTestResult{" +
                "dateInMillis=" + dateInMillis +
                ", downloadSpeed=" + downloadSpeed +
                ", uploadSpeed=" + uploadSpeed +
                ", downloadTransferredMb=" + downloadTransferredMb +
                ", uploadTransferredMb=" + uploadTransferredMb +
                ", ping=" + ping +
                ", jitter=" + jitter +
                ", connectionType=" + connectionType +
                ", connectionTypeHuman='" + connectionTypeHuman + '\'' +
                ", serverInfo='" + serverInfo + '\'' +
                ", locationLatitude=" + locationLatitude +
                ", locationAltitude=" + locationAltitude +
                ", locationLongitude=" + locationLongitude +
                ", locationAccuracy=" + locationAccuracy +
                ", locationSpeed=" + locationSpeed +
                ", server=" + server +
                ", length=" + length +
                ", downloadCrossTrafficSpeed=" + downloadCrossTrafficSpeed +
                ", uploadCrossTrafficSpeed=" + uploadCrossTrafficSpeed +
                ", downloadCrossTrafficTransferredMb=" + downloadCrossTrafficTransferredMb +
                ", uploadCrossTrafficTransferredMb=" + uploadCrossTrafficTransferredMb +
                ", crossTrafficStatsErrors='" + crossTrafficStatsErrors + '\'' +
                ", downloadSamples=" + downloadSamples +
                ", uploadSamples=" + uploadSamples +
                ", linkSpeedSamples=" + linkSpeedSamples +
                ", pingToRouterSamples=" + pingToRouterSamples +
                ", RSSISamples=" + RSSISamples +
                ", preTestPingSamples=" + preTestPingSamples +
                ", downloadUsedThreadSamples=" + downloadUsedThreadSamples +
                ", uploadUsedThreadSamples=" + uploadUsedThreadSamples +
                ", downloadThreadsUsed=" + downloadThreadsUsed +
                ", uploadThreadsUsed=" + uploadThreadsUsed +
                ", testOptions=" + testOptions +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", networkOperator='" + networkOperator + '\'' +
                ", networkOperatorName='" + networkOperatorName + '\'' +
                ", cellId=" + cellId +
                ", cellLAC=" + cellLAC +
                ", cellTAC=" + cellTAC +
                ", cellMCC=" + cellMCC +
                ", cellMNC=" + cellMNC +
                ", cellSignalStrength=" + cellSignalStrength +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    /**
     * All four checks must pass. The ping and speed checks run only after a server is present, and
     * only when their value is set, so a missing value gives false.
     */
    public boolean isValid() {
        // The && chain stops at the first false. This ordering keeps each has...() test ahead of
        // its >= 0 test. If the order changed, a null Integer or Float would be unboxed and throw
        // NullPointerException instead of returning false.
        return isServerValid() && hasPing() && isPingValid() && hasDownloadSpeed() && isDownloadSpeedValid()
                && hasUploadSpeed() && isUploadSpeedValid();
    }

    public boolean isServerValid() {
        return (getServer() != null);
    }

    public boolean isPingValid() {
        // Unboxes ping, so the caller must check hasPing() first. With no ping set, this throws
        // NullPointerException rather than returning false. A ping of 0 counts as valid.
        return getPing() >= 0;
    }

    public boolean isDownloadSpeedValid() {
        // Same rule as isPingValid. hasDownloadSpeed() must be true first, and a speed of exactly
        // 0 passes.
        return getDownloadSpeed() >= 0;
    }

    public boolean isUploadSpeedValid() {
        // Needs hasUploadSpeed() to be true first. Otherwise the null Float is unboxed and throws.
        return getUploadSpeed() >= 0;
    }

    public Date getDate() {
        // Returns a new Date on every call, so changing the returned object does not change the
        // stored milliseconds.
        return new Date(dateInMillis);
    }

    public Float getDownloadSpeed() {
        return downloadSpeed;
    }

    public Float getUploadSpeed() {
        return uploadSpeed;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public long getCellId() {
        return cellId;
    }

    public int getCellSignalStrength() {
        return cellSignalStrength;
    }

    public void setLocationLatitude(Float locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationAltitude(Double locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public void setLocationLongitude(Float locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setLocationAccuracy(Float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void setLocationSpeed(Float locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    /**
     * Returns the same field as getConnectionTypeId().
     */
    @Deprecated
    public int getConnectionType() {
        return connectionType;
    }

    public String getConnectionTypeHuman() {
        return connectionTypeHuman;
    }

    public int getConnectionTypeId() {
        return connectionType;
    }

    public Integer getPing() {
        return ping;
    }

    public Integer getJitter() {
        return jitter;
    }

    /**
     * Takes a primitive, so ping can be set here but never cleared back to null. After this call,
     * hasPing() is true.
     */
    public void setPing(int ping) {
        this.ping = ping;
    }

    public boolean hasPing() {
        return ping != null;
    }

    public boolean hasDownloadSpeed() {
        return downloadSpeed != null;
    }

    public boolean hasUploadSpeed() {
        return uploadSpeed != null;
    }

    public boolean hasServerInfo() {
        // Treats both null and empty text as having no server info. serverInfo stays null when the
        // Builder had no server at build time.
        return (serverInfo != null && !serverInfo.equals(""));
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public Server getServer() {
        return server;
    }

    public long getLength() {
        return length;
    }

    public Float getLocationLatitude() {
        return locationLatitude;
    }

    public Double getLocationAltitude() {
        return locationAltitude;
    }

    public Float getLocationLongitude() {
        return locationLongitude;
    }

    public Float getLocationAccuracy() {
        return locationAccuracy;
    }

    public Float getLocationSpeed() {
        return locationSpeed;
    }

    public double getDownloadTransferredMb() {
        return downloadTransferredMb;
    }

    public double getUploadTransferredMb() {
        return uploadTransferredMb;
    }

    public Float getDownloadCrossTrafficSpeed() {
        return downloadCrossTrafficSpeed;
    }

    public Float getUploadCrossTrafficSpeed() {
        return uploadCrossTrafficSpeed;
    }

    public Float getDownloadCrossTrafficTransferredMb() {
        return downloadCrossTrafficTransferredMb;
    }

    public Float getUploadCrossTrafficTransferredMb() {
        return uploadCrossTrafficTransferredMb;
    }

    public String getCrossTrafficStatsErrors() {
        return crossTrafficStatsErrors;
    }

    /**
     * Returns the stored list itself, not a copy. The value is null when the matching Builder
     * method was never called.
     */
    public ArrayList<Long> getDownloadSamples() {
        return downloadSamples;
    }

    public ArrayList<Long> getUploadSamples() {
        return uploadSamples;
    }

    public ArrayList<Double> getLinkSpeedSamples() {
        return linkSpeedSamples;
    }

    public ArrayList<Double> getPingToRouterSamples() {
        return pingToRouterSamples;
    }

    public ArrayList<Integer> getRSSISamples() {
        return RSSISamples;
    }

    public ArrayList<Float> getPreTestPingSamples() {
        return preTestPingSamples;
    }

    public ArrayList<Integer> getDownloadUsedThreadSamples() {
        return downloadUsedThreadSamples;
    }

    public ArrayList<Integer> getUploadUsedThreadSamples() {
        return uploadUsedThreadSamples;
    }

    public int getDownloadThreadsUsed() {
        return downloadThreadsUsed;
    }

    public int getUploadThreadsUsed() {
        return uploadThreadsUsed;
    }

    public SpeedTestOptions getTestOptions() {
        return testOptions;
    }

    public int getCellLAC() {
        return cellLAC;
    }

    public int getCellTAC() {
        return cellTAC;
    }

    public int getCellMCC() {
        return cellMCC;
    }

    public int getCellMNC() {
        return cellMNC;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Collects values through chained calls, each of which returns this builder. Unset fields keep
     * Java defaults: null for boxed types, Strings and lists, and 0 for primitives. build() moves
     * them into a new SpeedTestResult.
     */
    public static class Builder {
        private long length;
        private double downloadTransferredMb;
        private double uploadTransferredMb;
        private Float downloadSpeed;
        private Float uploadSpeed;
        private long dateInMillis;
        private Integer ping;
        private Integer jitter;
        /**
         * Kept boxed here, but build() assigns it to an int field. connectionType(...) must
         * therefore be given a non-null value before build(), or unboxing throws
         * NullPointerException.
         */
        private Integer connectionType;
        private String connectionTypeHuman;
        /**
         * Primitive location values default to 0. A built result thus reports 0 for latitude,
         * longitude, accuracy, speed and altitude whenever they were not supplied, never null.
         */
        private float latitude;
        private float longitude;
        private Server server;
        private Float downloadCrossTrafficSpeed;
        private Float uploadCrossTrafficSpeed;
        private Float downloadCrossTrafficTransferredMb;
        private Float uploadCrossTrafficTransferredMb;
        private String crossTrafficStatsErrors;
        private ArrayList<Long> downloadSamples;
        private ArrayList<Long> uploadSamples;
        private ArrayList<Double> linkSpeedSamples;
        private ArrayList<Double> pingToRouterSamples;
        private ArrayList<Integer> RSSISamples;
        private ArrayList<Float> preTestPingSamples;
        private ArrayList<Integer> downloadUsedThreadSamples;
        private ArrayList<Integer> uploadUsedThreadSamples;
        private int downloadThreadsUsed;
        private int uploadThreadsUsed;
        private SpeedTestOptions testOptions;
        private String deviceInfo;
        private String networkOperator;
        private String networkOperatorName;
        private long cellId;
        private int cellLAC;
        private int cellTAC;
        private int cellMCC;
        private int cellMNC;
        private int cellSignalStrength;
        private String cityName;
        private float accuracy;
        private float speed;
        private double altitude;

        public Builder(Context ctx) {
        }

        public Builder targetServer(Server server) {
            // Stores a new Server constructed from the argument, not the caller's reference. Later
            // calls to targetServer(...) replace it.
            this.server = new Server(server);
            return this;
        }

        public Builder date(Date date) {
            // Only the millisecond value is kept, so later changes to the caller's Date do not
            // affect this builder. A null date throws NullPointerException here.
            this.dateInMillis = date.getTime();
            return this;
        }

        public Builder ping(int ping) {
            this.ping = ping;
            return this;
        }

        public Builder jitter(int jitter) {
            this.jitter = jitter;
            return this;
        }

        public Builder downloadSpeed(float downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
            return this;
        }

        public Builder uploadSpeed(float uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
            return this;
        }

        public Builder length(long length) {
            this.length = length;
            return this;
        }

        public Builder longitude(double longitude) {
            // Narrows to float, which keeps about seven significant digits. For example,
            // 12.3456789 is stored as roughly 12.345679. The latitude(...) and accuracy(...)
            // methods narrow the same way, while altitude(...) keeps a double.
            this.longitude = (float) longitude;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = (float) latitude;
            return this;
        }

        public Builder accuracy(double accuracy) {
            this.accuracy = (float) accuracy;
            return this;
        }

        public Builder speed(float speed) {
            // Unlike the other location setters, this one already takes a float, so no narrowing
            // happens here.
            this.speed = speed;
            return this;
        }

        public Builder altitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder downloadTransferredMb(double downloadTransferredMb) {
            this.downloadTransferredMb = downloadTransferredMb;
            return this;
        }

        public Builder uploadTransferredMb(double uploadTransferredMb) {
            this.uploadTransferredMb = uploadTransferredMb;
            return this;
        }

        public Builder downloadSamples(ArrayList<Long> downloadSamples) {
            // new ArrayList<>(...) copies the elements into a fresh list, so later changes to the
            // caller's list do not reach this builder. A null argument throws
            // NullPointerException. Each list setter below follows the same rule.
            this.downloadSamples = new ArrayList<>(downloadSamples);
            return this;
        }

        public Builder uploadSamples(ArrayList<Long> uploadSamples) {
            this.uploadSamples = new ArrayList<>(uploadSamples);
            return this;
        }

        public Builder downloadCrossTrafficSpeed(Float downloadCrossTrafficSpeed) {
            this.downloadCrossTrafficSpeed = downloadCrossTrafficSpeed;
            return this;
        }

        public Builder uploadCrossTrafficSpeed(Float uploadCrossTrafficSpeed) {
            this.uploadCrossTrafficSpeed = uploadCrossTrafficSpeed;
            return this;
        }

        public Builder downloadCrossTrafficTransferredMb(Float downloadCrossTrafficTransferredMb) {
            this.downloadCrossTrafficTransferredMb = downloadCrossTrafficTransferredMb;
            return this;
        }

        public Builder uploadCrossTrafficTransferredMb(Float uploadCrossTrafficTransferredMb) {
            this.uploadCrossTrafficTransferredMb = uploadCrossTrafficTransferredMb;
            return this;
        }

        public Builder crossTrafficStatsErrors(String crossTrafficStatsErrors) {
            this.crossTrafficStatsErrors = crossTrafficStatsErrors;
            return this;
        }

        public Builder pingToRouterSamples(ArrayList<Double> pingToRouterSamples) {
            this.pingToRouterSamples = new ArrayList<>(pingToRouterSamples);
            return this;
        }

        public Builder RSSISamples(ArrayList<Integer> RSSISamples) {
            this.RSSISamples = new ArrayList<>(RSSISamples);
            return this;
        }

        public Builder linkSpeedSamples(ArrayList<Double> linkSpeedSamples) {
            this.linkSpeedSamples = new ArrayList<>(linkSpeedSamples);
            return this;
        }

        public Builder downloadThreadsUsed(int downloadThreadsUsed) {
            this.downloadThreadsUsed = downloadThreadsUsed;
            return this;
        }

        public Builder uploadThreadsUsed(int uploadThreadsUsed) {
            this.uploadThreadsUsed = uploadThreadsUsed;
            return this;
        }

        public Builder testOptions(SpeedTestOptions testOptions) {
            // Stores a new SpeedTestOptions constructed from the argument instead of keeping the
            // caller's reference.
            this.testOptions = new SpeedTestOptions(testOptions);
            return this;
        }

        public Builder preTestPingSamples(List<Float> samples) {
            // Accepts any List and stores it as an ArrayList copy, matching the ArrayList type of
            // the result's field.
            preTestPingSamples = new ArrayList<>(samples);
            return this;
        }

        public Builder uploadUsedThreadSamples(List<Integer> uploadUsedThreadSamples) {
            this.uploadUsedThreadSamples = new ArrayList<>(uploadUsedThreadSamples);
            return this;
        }

        public Builder downloadUsedThreadSamples(List<Integer> downloadUsedThreadSamples) {
            this.downloadUsedThreadSamples = new ArrayList<>(downloadUsedThreadSamples);
            return this;
        }

        public Builder deviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder networkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
            return this;
        }

        public Builder networkOperatorName(String name) {
            this.networkOperatorName = name;
            return this;
        }

        public Builder connectionType(Integer connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public Builder connectionTypeHuman(String connectionTypeHuman) {
            this.connectionTypeHuman = connectionTypeHuman;
            return this;
        }

        public Builder cellId(long cellId) {
            this.cellId = cellId;
            return this;
        }

        public Builder cellLAC(int cellLAC) {
            this.cellLAC = cellLAC;
            return this;
        }

        public Builder cellTAC(int cellTAC) {
            this.cellTAC = cellTAC;
            return this;
        }

        public Builder cellMCC(int cellMCC) {
            this.cellMCC = cellMCC;
            return this;
        }

        public Builder cellMNC(int cellMNC) {
            this.cellMNC = cellMNC;
            return this;
        }

        public Builder cellSignalStrength(int cellSignalStrength) {
            this.cellSignalStrength = cellSignalStrength;
            return this;
        }

        public Builder cityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public SpeedTestResult build() {
            // Each call creates a new result, but the lists, server and options are passed by
            // reference. Two results built from the same builder therefore share those objects.
            SpeedTestResult s = new SpeedTestResult();
            // This assignment unboxes the Builder's Integer. It is the only step in build() that
            // throws when a value was never set.
            s.connectionType = connectionType;
            s.connectionTypeHuman = connectionTypeHuman;
            s.downloadSpeed = downloadSpeed;
            s.uploadSpeed = uploadSpeed;
            s.ping = ping;
            // Autoboxes the primitive float into the result's Float field. An unset value becomes
            // 0.0f, not null.
            s.locationLongitude = longitude;
            s.locationLatitude = latitude;
            s.locationAltitude = altitude;
            s.locationAccuracy = accuracy;
            s.locationSpeed = speed;
            s.downloadTransferredMb = downloadTransferredMb;
            s.uploadTransferredMb = uploadTransferredMb;
            s.dateInMillis = dateInMillis;
            s.server = server;
            // serverInfo is derived only here, from the server present at build time. Without a
            // server it stays null, so hasServerInfo() returns false.
            if (server != null)
                s.serverInfo = server.printInfo();
            s.length = length;
            // The builder's own copy is handed over without another copy, so changes made through
            // the result's getter also show in the builder's list.
            s.downloadSamples = downloadSamples;
            s.uploadSamples = uploadSamples;
            s.linkSpeedSamples = linkSpeedSamples;
            s.pingToRouterSamples = pingToRouterSamples;
            s.RSSISamples = RSSISamples;
            s.downloadCrossTrafficSpeed = downloadCrossTrafficSpeed;
            s.uploadCrossTrafficSpeed = uploadCrossTrafficSpeed;
            s.downloadCrossTrafficTransferredMb = downloadCrossTrafficTransferredMb;
            s.uploadCrossTrafficTransferredMb = uploadCrossTrafficTransferredMb;
            s.crossTrafficStatsErrors = crossTrafficStatsErrors;
            s.downloadThreadsUsed = downloadThreadsUsed;
            s.uploadThreadsUsed = uploadThreadsUsed;
            s.testOptions = testOptions;
            s.jitter = jitter;
            s.preTestPingSamples = preTestPingSamples;
            s.downloadUsedThreadSamples = downloadUsedThreadSamples;
            s.uploadUsedThreadSamples = uploadUsedThreadSamples;
            s.deviceInfo = deviceInfo;
            s.networkOperator = networkOperator;
            s.networkOperatorName = networkOperatorName;
            s.cellId = cellId;
            s.cellSignalStrength = cellSignalStrength;
            s.cellLAC = cellLAC;
            s.cellTAC = cellTAC;
            s.cellMCC = cellMCC;
            s.cellMNC = cellMNC;
            s.cityName = cityName;

            // ping, jitter, downloadSpeed and uploadSpeed remain null if never set. isValid() on
            // such a result returns false without throwing.
            return s;
        }
    }
}
