/*
 * Captures a snapshot of one SIM subscription's cellular state, for JSON export and for change
 * detection. refresh reads operator, call, data, cell and network-type values from the
 * TelephonyManager right away. It also starts a looper thread whose PhoneStateListener fills the
 * service, call, data-connection and signal fields as callbacks arrive. A timeout thread clears
 * each listener-fed group once its last callback is 30 seconds old. Thirty seconds after refresh
 * it clears them all, unregisters the listener and stops the looper. Integer.MAX_VALUE marks any
 * unknown numeric value; toJsonWithCells leaves such values out, and fromAllSubscriptions builds
 * one instance per subscription.
 */
package com.bradania.android.sdk.cellstate;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bradania.android.sdk.events.NetworkTypeGroup;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SignalMapping;
import com.bradania.android.sdk.providers.TelephonyProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class PhoneState {

    /**
     * startTime is set by refresh; each of the other four is stamped by its listener callback and
     * read by the timeout thread, hence volatile. They start at 0, so a group whose callback never
     * fired counts as stale at the first timeout check, because now minus 0 is far over 30 000 ms.
     */
    private volatile long startTime, serviceStateTime, callStateTime, dataStateTime, signalStateTime;
    /**
     * Only carried across by copyFrom; it is not among the values refresh resets.
     */
    private long copyTime;

    /**
     * Both texts are the toString of the latest ServiceState and SignalStrength, written on the
     * listener thread and set back to null by the timeout thread.
     */
    public volatile String serviceStateText = null;
    public volatile String signalStrengthText = null;
    /**
     * Raw integers from onCallStateChanged, onDataConnectionStateChanged and
     * ServiceState.getState; they stay Integer.MAX_VALUE until a callback arrives and return to it
     * after the timeout.
     */
    public int phoneCallState = Integer.MAX_VALUE, dataConnectionState = Integer.MAX_VALUE, serviceState = Integer.MAX_VALUE;

    /**
     * The parsed signal fields from here to nrLevel are filled by onSignalStrengthsChanged only
     * when the matching SignalMapping validator returns non-null, so out-of-range readings stay at
     * Integer.MAX_VALUE.
     */
    public int tdscdmaRscp = Integer.MAX_VALUE, tdscdmaLevel = Integer.MAX_VALUE;
    public int gsmRssi = Integer.MAX_VALUE, gsmBitErrorRate = Integer.MAX_VALUE, gsmLevel = Integer.MAX_VALUE, gsmTimingAdvance = Integer.MAX_VALUE;
    public int cdmaDbm = Integer.MAX_VALUE, cdmaEcio = Integer.MAX_VALUE, evdoSnr = Integer.MAX_VALUE, cdmaLevel = Integer.MAX_VALUE;
    /**
     * lteRssnr holds the framework value divided by 10, with integer division, before it is
     * validated.
     */
    public int lteRsrp = Integer.MAX_VALUE, lteRsrq = Integer.MAX_VALUE, lteRssnr = Integer.MAX_VALUE, lteCqi = Integer.MAX_VALUE, lteRssi = Integer.MAX_VALUE, lteLevel = Integer.MAX_VALUE, lteTimingAdvance = Integer.MAX_VALUE;
    public int wcdmaRscp = Integer.MAX_VALUE;
    public int nrSsSinr = Integer.MAX_VALUE, nrSsRsrq = Integer.MAX_VALUE, nrSsRsrp = Integer.MAX_VALUE;
    public int nrCsiSinr = Integer.MAX_VALUE, nrCsiRsrq = Integer.MAX_VALUE, nrCsiRsrp = Integer.MAX_VALUE;
    public int nrLevel = Integer.MAX_VALUE;

    // Signal values
    public int lteRsrpRaw = Integer.MAX_VALUE, lteRsrqRaw = Integer.MAX_VALUE, gsmBitErrorRaw = Integer.MAX_VALUE, gsmRssiRaw = Integer.MAX_VALUE, wcdmaRscpRaw = Integer.MAX_VALUE;
    /**
     * Set only when refresh takes one of its 5G paths, from NetworkUtils.getFiveGMode; null
     * otherwise.
     */
    public String fiveGMode = null;
    /**
     * "WIFI" when NetworkUtils reports a Wi-Fi connection, otherwise the name of networkType;
     * notifyIfChanged compares it.
     */
    public String activeConnection = null;

    // Telephony
    public String phoneTypeText = null;
    public String networkOperator = null, networkOperatorName = null, simOperator = null, networkCountryIso = null, simCountryIso = null;
    /**
     * The cell list fetched during refresh; the serving and neighbour cells for JSON are derived
     * from it.
     */
    public List<CellInfo> cellInfoList;
    public boolean dataEnabled = false;
    /**
     * Each is reset to Integer.MAX_VALUE at the start of refresh, so a value that cannot be read
     * is left unknown and does not carry over from an earlier refresh.
     */
    public int dataState = Integer.MAX_VALUE, networkType = Integer.MAX_VALUE, callState = Integer.MAX_VALUE, channelNumber = Integer.MAX_VALUE;
    /**
     * A long, yet its unknown marker is Integer.MAX_VALUE; the checks in toJsonWithCells and
     * notifyIfChanged compare against that same value.
     */
    public long cellId = Integer.MAX_VALUE;

    // Telephony ext
    public String duplexMode = null;
    /**
     * The channel as reported by ServiceState on API 28 and up, kept apart from channelNumber,
     * which comes from the serving cell; -1 from the framework is stored as Integer.MAX_VALUE.
     */
    public int signalChannelNumber = Integer.MAX_VALUE;
    public int[] cellBandwidths = null;
    /**
     * Set by refresh from cellInfoList; cellId and channelNumber are read from it.
     */
    public CellInfo2 servingCell = null;

    /**
     * Becomes part of the JSON key ("subId_" followed by this number), so it tells apart the
     * entries of several instances written into one JSONObject.
     */
    public int subscriptionId = Integer.MAX_VALUE;
    public int defaultSubscriptionId = Integer.MAX_VALUE;
    public boolean roaming = false;

    /**
     * Non-null while a listener is registered; startListenerThread uses it to avoid starting a
     * second listener thread.
     */
    private PhoneStateListener stateListener = null;
    private TelephonyManager telephony;
    /**
     * Kept so a new timeout run can interrupt the one before it.
     */
    private Thread timeoutThread = null;

    /**
     * The given manager should already target subscriptionId; fromAllSubscriptions passes one made
     * by createForSubscriptionId.
     */
    public PhoneState(TelephonyManager telephony, int subscriptionId) {
        this.telephony = telephony;

        this.subscriptionId = subscriptionId;
        // The provider may return null; Integer.MAX_VALUE then stands for "no default subscription
        // known".
        Integer defSubscriptionId = TelephonyProvider.getInstance().getDefaultSubscriptionId();
        this.defaultSubscriptionId = defSubscriptionId != null ? defSubscriptionId : Integer.MAX_VALUE;
    }

    /**
     * Builds a detached copy for later comparison; see copyFrom for what is and is not carried
     * over.
     */
    public PhoneState(PhoneState state) {
        copyFrom(state);
    }

    /**
     * Copies every data field and the TelephonyManager, but not the listener, the threads or the
     * callback timestamps, so the copy receives no further callback updates. Another thread may
     * still be writing the source's listener-fed fields while this runs.
     */
    public void copyFrom(PhoneState state) {
        this.phoneCallState = state.phoneCallState;
        this.dataConnectionState = state.dataConnectionState;
        this.serviceState = state.serviceState;
        this.signalStrengthText = state.signalStrengthText;
        this.serviceStateText = state.serviceStateText;
        this.tdscdmaLevel = state.tdscdmaLevel;
        this.tdscdmaRscp = state.tdscdmaRscp;
        this.gsmLevel = state.gsmLevel;
        this.gsmRssi = state.gsmRssi;
        this.gsmTimingAdvance = state.gsmTimingAdvance;
        this.gsmBitErrorRate = state.gsmBitErrorRate;
        this.cdmaDbm = state.cdmaDbm;
        this.cdmaEcio = state.cdmaEcio;
        this.evdoSnr = state.evdoSnr;
        this.cdmaLevel = state.cdmaLevel;
        this.lteRsrp = state.lteRsrp;
        this.lteRsrq = state.lteRsrq;
        this.lteRssnr = state.lteRssnr;
        this.lteCqi = state.lteCqi;
        this.lteTimingAdvance = state.lteTimingAdvance;
        this.lteLevel = state.lteLevel;
        this.lteRssi = state.lteRssi;
        this.wcdmaRscp = state.wcdmaRscp;
        this.nrSsSinr = state.nrSsSinr;
        this.nrSsRsrq = state.nrSsRsrq;
        this.nrSsRsrp = state.nrSsRsrp;
        this.nrCsiSinr = state.nrCsiSinr;
        this.nrCsiRsrq = state.nrCsiRsrq;
        this.nrCsiRsrp = state.nrCsiRsrp;
        this.nrLevel = state.nrLevel;

        this.lteRsrpRaw = state.lteRsrpRaw;
        this.lteRsrqRaw = state.lteRsrqRaw;
        this.gsmBitErrorRaw = state.gsmBitErrorRaw;
        this.gsmRssiRaw = state.gsmRssiRaw;
        this.wcdmaRscpRaw = state.wcdmaRscpRaw;

        this.fiveGMode = state.fiveGMode;
        this.activeConnection = state.activeConnection;

        this.phoneTypeText = state.phoneTypeText;
        this.networkOperator = state.networkOperator;
        this.networkOperatorName = state.networkOperatorName;
        this.simOperator = state.simOperator;
        this.networkCountryIso = state.networkCountryIso;
        this.simCountryIso = state.simCountryIso;
        // new ArrayList throws NullPointerException on a null source list; catching it leaves the
        // copy with a null list instead of failing the whole copy.
        try {
            this.cellInfoList = new ArrayList<>(state.cellInfoList);
        } catch (Exception e) {
            this.cellInfoList = null;
        }
        this.dataEnabled = state.dataEnabled;
        this.dataState = state.dataState;
        this.networkType = state.networkType;
        this.callState = state.callState;
        this.cellId = state.cellId;
        this.channelNumber = state.channelNumber;

        this.duplexMode = state.duplexMode;
        this.signalChannelNumber = state.signalChannelNumber;
        // The array is copied only when the source has one, so the two objects never share one
        // mutable array.
        if (state.cellBandwidths != null) {
            this.cellBandwidths = Arrays.copyOf(state.cellBandwidths, state.cellBandwidths.length);
        }
        this.servingCell = CellInfo2.copy(state.servingCell);

        this.subscriptionId = state.subscriptionId;
        this.defaultSubscriptionId = state.defaultSubscriptionId;

        this.copyTime = state.copyTime;

        this.roaming = state.roaming;

        this.telephony = state.telephony;
    }

    /**
     * Order matters: stale values are cleared first, then the listener starts (its fields fill in
     * later and asynchronously), then the synchronous reads run. Because startTime is reset here,
     * the timeout thread counts its 30-second window from this call. Callers that read
     * listener-fed fields right after refresh may still see Integer.MAX_VALUE.
     */
    public void refresh(Context context) {
        networkOperatorName = null;
        simCountryIso = null;
        networkCountryIso = null;
        simOperator = null;
        networkOperator = null;
        phoneTypeText = null;

        // The derived values are cleared as well, so a path below that does not set fiveGMode or
        // activeConnection leaves them null rather than stale.
        fiveGMode = null;
        activeConnection = null;

        dataState = Integer.MAX_VALUE;
        channelNumber = Integer.MAX_VALUE;
        cellId = Integer.MAX_VALUE;
        callState = Integer.MAX_VALUE;
        networkType = Integer.MAX_VALUE;
        cellInfoList = null;
        roaming = false;
        dataEnabled = false;

        TelephonyManager telephony = this.telephony;

        startTime = System.currentTimeMillis();
        // Returns at once if a listener from an earlier refresh is still registered; that listener
        // keeps delivering, but the 30-second window now runs from the new startTime.
        startListenerThread();

        dataState = telephony.getDataState();
        callState = telephony.getCallState();

        // isDataEnabled exists only from API 26 (O); on older releases dataEnabled stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dataEnabled = telephony.isDataEnabled();

        // The context goes along, which CellInfo2 may need for permission or platform checks; the
        // result may be null, and CellInfo2.getServingCell then decides the serving cell.
        cellInfoList = CellInfo2.getAllCellInfo(context, telephony);
        // Each operator and country string is stored only when it is non-null and non-empty, so an
        // empty string from the platform stays null here and is left out of the JSON.
        if ((telephony.getNetworkOperator() != null) && (!telephony.getNetworkOperator().isEmpty())) {
            networkOperator = telephony.getNetworkOperator();
        }
        if ((telephony.getNetworkOperatorName() != null) && (!telephony.getNetworkOperatorName().isEmpty())) {
            networkOperatorName = telephony.getNetworkOperatorName();
        }
        if ((telephony.getSimOperator() != null) && (!telephony.getSimOperator().isEmpty())) {
            simOperator = telephony.getSimOperator();
        }
        if ((telephony.getNetworkCountryIso() != null) && (!telephony.getNetworkCountryIso().isEmpty())) {
            networkCountryIso = telephony.getNetworkCountryIso();
        }
        if ((telephony.getSimCountryIso() != null) && (!telephony.getSimCountryIso().isEmpty())) {
            simCountryIso = telephony.getSimCountryIso();
        }

        roaming = NetworkUtils.isRoaming(context, telephony);

        // Maps the phone type constant to a label; any other value keeps its number, e.g. 7 gives
        // "UNKNOWN_7".
        if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            phoneTypeText = "NONE";
        } else if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            phoneTypeText = "GSM";
        } else if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            phoneTypeText = "CDMA";
        } else if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_SIP) {
            phoneTypeText = "SIP";
        } else {
            phoneTypeText = "UNKNOWN_" + telephony.getPhoneType();
        }

        // When a serving cell exists, its cell id and channel number replace the MAX_VALUE markers
        // set above.
        servingCell = CellInfo2.getServingCell(cellInfoList);
        if (servingCell != null) {
            cellId = servingCell.getCellId();
            channelNumber = servingCell.getChannelNumber();
        }

        // With a serving cell of known technology, networkType comes from that technology name and
        // not from TelephonyManager.getNetworkType.
        if (servingCell != null && servingCell.getTechnology() != null) {
            String serving = servingCell.getTechnology();
            Integer networkTypeFromSys = NetworkUtils.getSystemNetworkType(context, telephony);
            // An IWLAN system network type takes precedence over the serving cell's technology.
            if (networkTypeFromSys != null && networkTypeFromSys == TelephonyManager.NETWORK_TYPE_IWLAN) {
                networkType = TelephonyManager.NETWORK_TYPE_IWLAN;
            } else {
                if (serving.contentEquals("Gsm"))
                    networkType = TelephonyManager.NETWORK_TYPE_GPRS;

                else if (serving.contentEquals("Cdma"))
                    networkType = TelephonyManager.NETWORK_TYPE_CDMA;

                else if (serving.contentEquals("Tdscdma"))
                    networkType = TelephonyManager.NETWORK_TYPE_TD_SCDMA;

                else if (serving.contentEquals("Wcdma"))
                    networkType = TelephonyManager.NETWORK_TYPE_UMTS;

                else if (serving.contentEquals("Lte")) {
                    // A serving cell reported as "Lte" becomes NR whenever
                    // NetworkUtils.getDataNetworkType returns non-null. Example: serving "Lte"
                    // with a data type present gives networkType NETWORK_TYPE_NR and fiveGMode
                    // from getFiveGMode(dataType); a null data type leaves NETWORK_TYPE_LTE with
                    // fiveGMode null.
                    networkType = TelephonyManager.NETWORK_TYPE_LTE;

                    Integer dataNetworkType = NetworkUtils.getDataNetworkType(context, telephony);
                    if (dataNetworkType != null) {
                        fiveGMode = NetworkUtils.getFiveGMode(dataNetworkType);
                        networkType = TelephonyManager.NETWORK_TYPE_NR;
                    }
                } else if (serving.contentEquals("Nr"))
                    networkType = TelephonyManager.NETWORK_TYPE_NR;
            }

            // Wi-Fi wins for activeConnection even when a cellular type was found, so "WIFI" says
            // which link is active, not what the cellular radio is camped on.
            if (NetworkUtils.isWifiConnected(context)) {
                activeConnection = "WIFI";

            } else {
                activeConnection = NetworkUtils.getNetworkTypeName(networkType);
            }
        } else {
            // With no usable serving cell, the manager's own network type is used, and for LTE
            // types it is refined with the data network type when that is non-null.
            try {
                networkType = telephony.getNetworkType();

                if (NetworkUtils.isLteNetworkType(networkType)) {
                    Integer dataNetworkType = NetworkUtils.getDataNetworkType(context, telephony);
                    if (dataNetworkType != null)
                        networkType = dataNetworkType;
                }
            } catch (Exception e) {
                // A failing getNetworkType call is stored as unknown and handled by the
                // system-type lookup below.
                networkType = Integer.MAX_VALUE;
            }

            // Both NETWORK_TYPE_UNKNOWN and the MAX_VALUE marker fall back to the system network
            // type; if that is also null, the result is NETWORK_TYPE_UNKNOWN.
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN || networkType == Integer.MAX_VALUE) {
                Integer networkTypeFromSys = NetworkUtils.getSystemNetworkType(context, telephony);
                // The values 100, 101 and NETWORK_TYPE_NR all yield a fiveGMode from getFiveGMode
                // and are stored as NETWORK_TYPE_NR. Example: a system type of 101 gives fiveGMode
                // = getFiveGMode(101) and networkType NETWORK_TYPE_NR.
                if (networkTypeFromSys != null &&
                        (networkTypeFromSys == 100 ||
                                networkTypeFromSys == 101 ||
                                networkTypeFromSys == TelephonyManager.NETWORK_TYPE_NR)) {
                    fiveGMode = NetworkUtils.getFiveGMode(networkTypeFromSys);
                    networkTypeFromSys = TelephonyManager.NETWORK_TYPE_NR;
                }

                networkType = networkTypeFromSys != null ? networkTypeFromSys : TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

            if (NetworkUtils.isWifiConnected(context)) {
                activeConnection = "WIFI";

            } else {
                activeConnection = NetworkUtils.getNetworkTypeName(networkType);
            }
        }
    }

    /**
     * Resets every parsed and raw signal field to Integer.MAX_VALUE but leaves signalStrengthText
     * alone. onSignalStrengthsChanged calls it before parsing, so a technology missing from the
     * new report does not keep an old value. The timeout thread calls it once signal data is
     * stale.
     */
    @SuppressWarnings("ConstantConditions")
    public void clearSignalValues() {
        lteRsrpRaw = Integer.MAX_VALUE;
        lteRsrqRaw = Integer.MAX_VALUE;
        gsmBitErrorRaw = Integer.MAX_VALUE;
        gsmRssiRaw = Integer.MAX_VALUE;
        wcdmaRscpRaw = Integer.MAX_VALUE;

        nrLevel = Integer.MAX_VALUE;
        nrCsiRsrp = Integer.MAX_VALUE;
        nrCsiRsrq = Integer.MAX_VALUE;
        nrCsiSinr = Integer.MAX_VALUE;
        nrSsRsrp = Integer.MAX_VALUE;
        nrSsRsrq = Integer.MAX_VALUE;
        nrSsSinr = Integer.MAX_VALUE;
        wcdmaRscp = Integer.MAX_VALUE;
        lteTimingAdvance = Integer.MAX_VALUE;
        lteLevel = Integer.MAX_VALUE;
        lteRssi = Integer.MAX_VALUE;
        lteCqi = Integer.MAX_VALUE;
        lteRssnr = Integer.MAX_VALUE;
        lteRsrq = Integer.MAX_VALUE;
        lteRsrp = Integer.MAX_VALUE;
        cdmaLevel = Integer.MAX_VALUE;
        evdoSnr = Integer.MAX_VALUE;
        cdmaEcio = Integer.MAX_VALUE;
        cdmaDbm = Integer.MAX_VALUE;
        gsmTimingAdvance = Integer.MAX_VALUE;
        gsmLevel = Integer.MAX_VALUE;
        gsmBitErrorRate = Integer.MAX_VALUE;
        gsmRssi = Integer.MAX_VALUE;
        tdscdmaLevel = Integer.MAX_VALUE;
        tdscdmaRscp = Integer.MAX_VALUE;
    }

    /**
     * Same as toJsonWithCells without the cell list.
     */
    public JSONObject toJson(JSONObject jsonObject) {
        return toJsonWithCells(jsonObject, false);
    }

    /**
     * Returns null when no target object is given; otherwise returns the same object with this
     * subscription's entry added under "subId_" + subscriptionId. Example: subscriptionId 2 writes
     * key "subId_2", so entries for several SIMs can share one target. Numeric fields equal to
     * Integer.MAX_VALUE and empty or null strings are left out; Roaming is always written.
     */
    public JSONObject toJsonWithCells(JSONObject jsonObject, boolean addCellsInfo) {
        if (jsonObject == null) {
            return null;
        }

        JSONObject body = new JSONObject();
        try {
            String networkTypeStr = NetworkUtils.getNetworkTypeName(networkType);

            // MCC and MNC use the integer form when it is known and fall back to the string form;
            // LAC and TAC are written only when known.
            if (servingCell != null) {
                if (servingCell.getMcc() != Integer.MAX_VALUE) {
                    body.put("MCC", servingCell.getMcc());
                } else if (servingCell.getMccString() != null) {
                    body.put("MCC", servingCell.getMccString());
                }

                if (servingCell.getMnc() != Integer.MAX_VALUE) {
                    body.put("MNC", servingCell.getMnc());
                } else if (servingCell.getMncString() != null) {
                    body.put("MNC", servingCell.getMncString());
                }

                if (servingCell.getLac() != Integer.MAX_VALUE) {
                    body.put("LAC", servingCell.getLac());
                }

                if (servingCell.getTac() != Integer.MAX_VALUE) {
                    body.put("TAC", servingCell.getTac());
                }
            }

            if (cellId != Integer.MAX_VALUE) {
                body.put("CellID", cellId);
            }

            if (!networkTypeStr.isEmpty()) {
                body.put("NetworkType", networkTypeStr);
            }

            if (fiveGMode != null && !fiveGMode.isEmpty()) {
                body.put("5GMode", fiveGMode);
            }

            if (activeConnection != null && !activeConnection.isEmpty()) {
                body.put("ActiveConnType", activeConnection);
            }

            if (channelNumber != Integer.MAX_VALUE) {
                body.put("ChNumber", channelNumber);
            }

            // Bandwidths go in as one text value from Arrays.toString, e.g. "[20000, 10000]", not
            // as a JSON array.
            if (cellBandwidths != null && cellBandwidths.length > 0) {
                body.put("CellBandwidths", Arrays.toString(cellBandwidths));
            }

            if (networkOperator != null && !networkOperator.isEmpty()) {
                body.put("NetworkOperator", networkOperator);
            }

            if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
                body.put("NetworkOperatorName", networkOperatorName);
            }

            if (simOperator != null && !simOperator.isEmpty()) {
                body.put("SimOperator", simOperator);
            }

            if (networkCountryIso != null && !networkCountryIso.isEmpty()) {
                body.put("NetworkCountryIso", networkCountryIso);
            }

            if (simCountryIso != null && !simCountryIso.isEmpty()) {
                body.put("SimCountryIso", simCountryIso);
            }

            if (phoneTypeText != null && !phoneTypeText.isEmpty()) {
                body.put("PhoneType", phoneTypeText);
            }

            if (duplexMode != null && !duplexMode.isEmpty()) {
                body.put("DuplexMode", duplexMode);
            }

            body.put("Roaming", roaming);

            // This local servingCell hides the field and is worked out again from cellInfoList.
            // The primary cell goes under "Servers" with key "0", and neighbours go under
            // "Neighbours" keyed "0", "1", "2" in list order.
            if (addCellsInfo) {
                try {
                    JSONObject cellList = new JSONObject();

                    CellInfo2 servingCell = CellInfo2.getServingCell(cellInfoList);
                    List<CellInfo2> neighboringCells = CellInfo2.getNeighbourCells(cellInfoList);

                    if (servingCell != null) {
                        JSONObject primary = new JSONObject();
                        primary.put("0", servingCell.toJson(true));

                        cellList.put("Servers", primary);
                    }

                    if (neighboringCells != null && !neighboringCells.isEmpty()) {
                        JSONObject neighbours = new JSONObject();
                        Integer index = 0;
                        for (CellInfo2 cell : neighboringCells) {
                            neighbours.put(index.toString(), cell.toJson(true));
                            index++;
                        }
                        cellList.put("Neighbours", neighbours);
                    }

                    // Any failure while building the cell list is swallowed, so the body is still
                    // stored, only without "CellList".
                    body.put("CellList", cellList);
                } catch (Exception e) {

                }
            }

            // The outer catch swallows JSON errors, so a failure before this put returns the
            // target unchanged.
            jsonObject.put("subId_" + subscriptionId, body);
        } catch (Exception e) {
        }

        return jsonObject;
    }

    /**
     * A debug dump of every field with its raw value, so unknown values appear as 2147483647 and
     * missing strings as "null"; the cell list and serving cell appear through their own toString.
     */
    @Override
    public String toString() {
        return "PState{" +
                "lCallState=" + phoneCallState +
                ", lDataConnection=" + dataConnectionState +
                ", lServiceState=" + serviceState +
                ", lServiceStateStr='" + serviceStateText + '\'' +
                ", lSignalStrengthStr='" + signalStrengthText + '\'' +
                ", lTDSCDMA_RSRP=" + tdscdmaRscp +
                ", lTDSCDMA_LEVEL=" + tdscdmaLevel +
                ", lGSM_RSSI=" + gsmRssi +
                ", lGSM_BER=" + gsmBitErrorRate +
                ", lGSM_LEVEL=" + gsmLevel +
                ", lGSM_TIMING_ADVANCE=" + gsmTimingAdvance +
                ", lCDMA_dBm=" + cdmaDbm +
                ", lCDMA_ECIO=" + cdmaEcio +
                ", lEVDO_SNR=" + evdoSnr +
                ", lCDMA_LEVEL=" + cdmaLevel +
                ", lLTE_RSRP=" + lteRsrp +
                ", lLTE_RSRQ=" + lteRsrq +
                ", lLTE_RSSNR=" + lteRssnr +
                ", lLTE_CQI=" + lteCqi +
                ", lLTE_RSSI=" + lteRssi +
                ", lLTE_LEVEL=" + lteLevel +
                ", lLTE_TIMING_ADVANCE=" + lteTimingAdvance +
                ", lWCDMA_RSCP=" + wcdmaRscp +
                ", lNR_SS_SINR=" + nrSsSinr +
                ", lNR_SS_RSRQ=" + nrSsRsrq +
                ", lNR_SS_RSRP=" + nrSsRsrp +
                ", lNR_CSI_SINR=" + nrCsiSinr +
                ", lNR_CSI_RSRQ=" + nrCsiRsrq +
                ", lNR_CSI_RSRP=" + nrCsiRsrp +
                ", lNR_LEVEL=" + nrLevel +
                ", lLTE_RSRP_RAW=" + lteRsrpRaw +
                ", lLTE_RSRQ_RAW=" + lteRsrqRaw +
                ", lGSM_BER_RAW=" + gsmBitErrorRaw +
                ", lGSM_RSSI_RAW=" + gsmRssiRaw +
                ", lWCDMA_RSCP_RAW=" + wcdmaRscpRaw +
                ", t5GMode='" + fiveGMode + '\'' +
                ", tActiveConnection='" + activeConnection + '\'' +
                ", tPhoneTypeStr='" + phoneTypeText + '\'' +
                ", tNetworkOperator='" + networkOperator + '\'' +
                ", tNetworkOperatorName='" + networkOperatorName + '\'' +
                ", tSimOperator='" + simOperator + '\'' +
                ", tNetworkCountryIso='" + networkCountryIso + '\'' +
                ", tSimCountryIso='" + simCountryIso + '\'' +
                ", tCellInfoList=" + cellInfoList +
                ", tIsDataEnabled=" + dataEnabled +
                ", tDataState=" + dataState +
                ", tNetworkType=" + networkType +
                ", tCallState=" + callState +
                ", tCellID=" + cellId +
                ", tChNumber=" + channelNumber +
                ", lDuplexMode='" + duplexMode + '\'' +
                ", lChNumber=" + signalChannelNumber +
                ", lCellBandwidths=" + Arrays.toString(cellBandwidths) +
                ", tServingCellInfo=" + servingCell +
                ", subscriptionId=" + subscriptionId +
                ", defaultSubscriptionId=" + defaultSubscriptionId +
                ", tIsRoaming=" + roaming +
                '}';
    }

    /**
     * A one-element array so the Runnable on the listener thread can publish its Looper, which
     * registerListener and the timeout thread later quit to end that thread's loop.
     */
    final Looper[] loopers = new Looper[1];
    /**
     * The new thread prepares its own Looper before registering. A PhoneStateListener built with
     * no Looper argument delivers callbacks on the Looper of the thread that created it, and
     * Looper.loop then keeps this thread alive to receive them until the looper is quit. The name
     * suffix is a random number from 0 to 99.
     */
    private void startListenerThread() {
        if (stateListener != null)
            return;

        if (this.telephony == null)
            return;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                loopers[0] = Looper.myLooper();
                registerListener();
                Looper.loop();
            }
        });
        thread.setName("PState_Listener_" + new Random().nextInt(100));
        thread.start();
    }

    /**
     * Creates and registers the listener on the looper thread; this runs inside that thread's
     * Runnable, before Looper.loop.
     */
    private void registerListener() {
        this.stateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(final ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
                serviceStateTime = System.currentTimeMillis();

                try {
                    serviceStateText = serviceState.toString();
                    PhoneState.this.serviceState = serviceState.getState();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Duplex values other than FDD or TDD set duplexMode to null, so the JSON
                        // leaves out "DuplexMode".
                        if (serviceState.getDuplexMode() == ServiceState.DUPLEX_MODE_FDD) {
                            duplexMode = "FDD";
                        } else if (serviceState.getDuplexMode() == ServiceState.DUPLEX_MODE_TDD) {
                            duplexMode = "TDD";
                        } else {
                            duplexMode = null;
                        }

                        signalChannelNumber = serviceState.getChannelNumber() == -1 ? Integer.MAX_VALUE : serviceState.getChannelNumber();

                        cellBandwidths = serviceState.getCellBandwidths();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                callStateTime = System.currentTimeMillis();

                try {
                    phoneCallState = state;
                } catch (Exception e) {

                }
            }

            @Override
            public void onDataConnectionStateChanged(int state) {
                super.onDataConnectionStateChanged(state);
                dataStateTime = System.currentTimeMillis();

                try {
                    dataConnectionState = state;
                } catch (Exception e) {

                }
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength state) {
                super.onSignalStrengthsChanged(state);
                signalStateTime = System.currentTimeMillis();
                clearSignalValues();

                try {
                    signalStrengthText = state.toString();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        List<CellSignalStrength> signalStrengths = state.getCellSignalStrengths();

                        // One flag per technology, so only the first entry of each type in the
                        // list is used; any later entry of the same type is skipped.
                        boolean lteSignalSet = false, wcdmaSignalSet = false, cdmaSignalSet = false, tdscdmaSignalSet = false, gsmSignalSet = false, signalSetNr = false;

                        for (CellSignalStrength strength : signalStrengths) {
                            if (strength instanceof CellSignalStrengthNr && !signalSetNr) {
                                CellSignalStrengthNr cssNr = ((CellSignalStrengthNr) strength);

                                if (SignalMapping.NrMapping.validSsSinr(cssNr.getSsSinr()) != null)
                                    nrSsSinr = cssNr.getSsSinr();
                                if (SignalMapping.NrMapping.validSsRsrq(cssNr.getSsRsrq()) != null)
                                    nrSsRsrq = cssNr.getSsRsrq();
                                // SS-RSRP falls back to getDbm when getSsRsrp fails validation; if
                                // both fail, it stays Integer.MAX_VALUE.
                                if (SignalMapping.NrMapping.validRsrp(cssNr.getSsRsrp()) != null)
                                    nrSsRsrp = cssNr.getSsRsrp();
                                else if (SignalMapping.NrMapping.validRsrp(cssNr.getDbm()) != null)
                                    nrSsRsrp = cssNr.getDbm();

                                if (SignalMapping.NrMapping.validCsiSinr(cssNr.getCsiSinr()) != null)
                                    nrCsiSinr = cssNr.getCsiSinr();
                                if (SignalMapping.NrMapping.validCsiRsrq(cssNr.getCsiRsrq()) != null)
                                    nrCsiRsrq = cssNr.getCsiRsrq();
                                if (SignalMapping.NrMapping.validRsrp(cssNr.getCsiRsrp()) != null)
                                    nrCsiRsrp = cssNr.getCsiRsrp();

                                if (SignalMapping.NrMapping.validLevel(cssNr.getLevel()) != null)
                                    nrLevel = cssNr.getLevel();

                                signalSetNr = true;
                            } else if (strength instanceof CellSignalStrengthLte && !lteSignalSet) {
                                CellSignalStrengthLte cssLte = ((CellSignalStrengthLte) strength);

                                // Raw RSRP and RSRQ are kept even when invalid, so the *Raw fields
                                // show what the framework reported before any filtering.
                                lteRsrpRaw = cssLte.getRsrp();
                                lteRsrqRaw = cssLte.getRsrq();

                                // When RSRP is out of range, the ASU level is converted with
                                // LteMapping.fromAsu and then checked again; if it still fails,
                                // the field stays Integer.MAX_VALUE.
                                if (SignalMapping.LteMapping.validRsrp(cssLte.getRsrp()) != null)
                                    lteRsrp = cssLte.getRsrp();
                                else if (SignalMapping.LteMapping.fromAsu(cssLte.getAsuLevel()) != null) {
                                    Integer rsrp = SignalMapping.LteMapping.fromAsu(cssLte.getAsuLevel());
                                    rsrp = rsrp != null ? SignalMapping.LteMapping.validRsrp(rsrp) : null;
                                    lteRsrp = rsrp != null ? rsrp : Integer.MAX_VALUE;
                                }

                                if (SignalMapping.LteMapping.validRsrq(cssLte.getRsrq()) != null)
                                    lteRsrq = cssLte.getRsrq();

                                // RSSNR is divided by 10 with integer division before it is
                                // validated and stored, e.g. 125 becomes 12 and -35 becomes -3.
                                if (SignalMapping.LteMapping.validRssnr(cssLte.getRssnr() / 10) != null)
                                    lteRssnr = cssLte.getRssnr() / 10;

                                if (SignalMapping.LteMapping.validCqi(cssLte.getCqi()) != null)
                                    lteCqi = cssLte.getCqi();

                                if (SignalMapping.LteMapping.validRssi(cssLte.getRssi()) != null)
                                    lteRssi = cssLte.getRssi();

                                if (SignalMapping.LteMapping.validLevel(cssLte.getLevel()) != null)
                                    lteLevel = cssLte.getLevel();

                                if (SignalMapping.LteMapping.validTimingAdvance(cssLte.getTimingAdvance()) != null)
                                    lteTimingAdvance = cssLte.getTimingAdvance();

                                lteSignalSet = true;
                            } else if (strength instanceof CellSignalStrengthWcdma && !wcdmaSignalSet) {
                                CellSignalStrengthWcdma cssWcdma = ((CellSignalStrengthWcdma) strength);

                                // The raw WCDMA value is stored before validation; when getDbm is
                                // out of range, the ASU conversion is tried and its result
                                // validated too.
                                wcdmaRscpRaw = cssWcdma.getDbm();

                                if (SignalMapping.WcdmaMapping.validRscp(cssWcdma.getDbm()) != null)
                                    wcdmaRscp = cssWcdma.getDbm();
                                else {
                                    Integer rsrp = SignalMapping.WcdmaMapping.fromAsu(cssWcdma.getAsuLevel());
                                    rsrp = rsrp != null ? SignalMapping.WcdmaMapping.validRscp(rsrp) : null;
                                    wcdmaRscp = rsrp != null ? rsrp : Integer.MAX_VALUE;
                                }
                                wcdmaSignalSet = true;
                            } else if (strength instanceof CellSignalStrengthCdma && !cdmaSignalSet) {
                                CellSignalStrengthCdma cssCdma = ((CellSignalStrengthCdma) strength);

                                // Signal power is tried in order: CDMA dBm, EVDO dBm, then the
                                // generic getDbm. The first value that validates wins; Ec/Io
                                // likewise prefers CDMA over EVDO.
                                if (SignalMapping.CdmaMapping.validDbm(cssCdma.getCdmaDbm()) != null)
                                    cdmaDbm = cssCdma.getCdmaDbm();
                                else if (SignalMapping.CdmaMapping.validDbm(cssCdma.getEvdoDbm()) != null)
                                    cdmaDbm = cssCdma.getEvdoDbm();
                                else if (SignalMapping.CdmaMapping.validDbm(cssCdma.getDbm()) != null)
                                    cdmaDbm = cssCdma.getDbm();

                                if (SignalMapping.CdmaMapping.validEcio(cssCdma.getCdmaEcio()) != null)
                                    cdmaEcio = cssCdma.getCdmaEcio();
                                else if (SignalMapping.CdmaMapping.validEcio(cssCdma.getEvdoEcio()) != null)
                                    cdmaEcio = cssCdma.getEvdoEcio();

                                if (SignalMapping.CdmaMapping.validEvdoSnr(cssCdma.getEvdoSnr()) != null)
                                    evdoSnr = cssCdma.getEvdoSnr();

                                if (SignalMapping.CdmaMapping.validLevel(cssCdma.getLevel()) != null)
                                    cdmaLevel = cssCdma.getLevel();

                                cdmaSignalSet = true;
                            } else if (strength instanceof CellSignalStrengthTdscdma && !tdscdmaSignalSet) {
                                CellSignalStrengthTdscdma cssTD = ((CellSignalStrengthTdscdma) strength);

                                // TD-SCDMA RSCP falls back to getDbm when getRscp fails
                                // validation.
                                if (SignalMapping.TdscdmaMapping.validRscp(cssTD.getRscp()) != null)
                                    tdscdmaRscp = cssTD.getRscp();
                                else if (SignalMapping.TdscdmaMapping.validRscp(cssTD.getDbm()) != null)
                                    tdscdmaRscp = cssTD.getDbm();

                                if (SignalMapping.TdscdmaMapping.validLevel(cssTD.getLevel()) != null)
                                    tdscdmaLevel = cssTD.getLevel();

                                tdscdmaSignalSet = true;
                            } else if (strength instanceof CellSignalStrengthGsm && !gsmSignalSet) {
                                CellSignalStrengthGsm cssGsm = ((CellSignalStrengthGsm) strength);

                                // GSM raw RSSI and bit error rate are stored unchecked; RSSI falls
                                // back to the ASU conversion when getDbm fails validation.
                                gsmRssiRaw = cssGsm.getDbm();
                                gsmBitErrorRaw = cssGsm.getBitErrorRate();

                                if (SignalMapping.GsmMapping.validRssi(cssGsm.getDbm()) != null)
                                    gsmRssi = cssGsm.getDbm();
                                else {
                                    Integer rsrp = SignalMapping.GsmMapping.fromAsu(cssGsm.getAsuLevel());
                                    rsrp = rsrp != null ? SignalMapping.GsmMapping.validRssi(rsrp) : null;
                                    gsmRssi = rsrp != null ? rsrp : Integer.MAX_VALUE;
                                }

                                if (SignalMapping.GsmMapping.validBitErrorRate(cssGsm.getBitErrorRate()) != null)
                                    gsmBitErrorRate = cssGsm.getBitErrorRate();

                                if (SignalMapping.GsmMapping.validLevel(cssGsm.getLevel()) != null)
                                    gsmLevel = cssGsm.getLevel();

                                if (SignalMapping.GsmMapping.validTimingAdvance(cssGsm.getTimingAdvance()) != null)
                                    gsmTimingAdvance = cssGsm.getTimingAdvance();

                                gsmSignalSet = true;
                            }
                        }
                    } else {
                        // Before API 29 only getGsmSignalStrength is available as a general
                        // strength, treated as an ASU value and converted to dBm with
                        // GsmMapping.fromAsu. If fromAsu returns null, rssiValue becomes
                        // Integer.MAX_VALUE and all its checks then fail.
                        Integer gsmSignalStrength = state.getGsmSignalStrength();

                        // Dbm
                        Integer rssi = SignalMapping.GsmMapping.fromAsu(gsmSignalStrength);
                        int rssiValue = rssi != null ? rssi : Integer.MAX_VALUE;

                        // The same converted value feeds the GSM fields for 2G types and the WCDMA
                        // fields for WCDMA types. For 2G types the CDMA dBm and Ec/Io are also
                        // read from the legacy getters.
                        if (NetworkUtils.is2gNetworkType(networkType)) {
                            gsmRssiRaw = rssiValue;
                            gsmBitErrorRaw = state.getGsmBitErrorRate();

                            gsmRssi = SignalMapping.GsmMapping.validRssi(rssiValue) != null ? rssiValue : Integer.MAX_VALUE;
                            gsmBitErrorRate = SignalMapping.GsmMapping.validBitErrorRate(state.getGsmBitErrorRate()) != null ? state.getGsmBitErrorRate() : Integer.MAX_VALUE;

                            cdmaDbm = SignalMapping.CdmaMapping.validDbm(state.getCdmaDbm()) != null ? state.getCdmaDbm() : Integer.MAX_VALUE;
                            cdmaEcio = SignalMapping.CdmaMapping.validEcio(state.getCdmaEcio()) != null ? state.getCdmaEcio() : Integer.MAX_VALUE;
                        } else if (NetworkUtils.isWcdmaNetworkType(networkType)) {
                            wcdmaRscpRaw = rssiValue;

                            if (SignalMapping.WcdmaMapping.validRscp(rssiValue) != null)
                                wcdmaRscp = rssiValue;
                        } else if (NetworkUtils.isLteNetworkType(networkType)) {
                            // The LTE getters are looked up by name through reflection. Any
                            // Throwable, such as a missing method, ends the block and leaves the
                            // LTE fields not yet set at Integer.MAX_VALUE. RSSNR is divided by 10,
                            // as on the newer path.
                            try {
                                // LTE signalStrength
                                Class ss = state.getClass();
                                Method rsrpMethod = ss.getMethod("getLteRsrp");
                                int rsrpValue = (int) rsrpMethod.invoke(state);

                                lteRsrpRaw = rsrpValue;
                                if (SignalMapping.LteMapping.validRsrp(rsrpValue) != null)
                                    lteRsrp = rsrpValue;

                                Method rsrqMethod = ss.getMethod("getLteRsrq");
                                int rsrqValue = (int) rsrqMethod.invoke(state);

                                lteRsrqRaw = rsrqValue;
                                if (SignalMapping.LteMapping.validRsrq(rsrqValue) != null)
                                    lteRsrq = rsrqValue;

                                Method rssnrMethod = ss.getMethod("getLteRssnr");
                                int lteRssnrValue = (int) rssnrMethod.invoke(state) / 10;

                                if (SignalMapping.LteMapping.validRssnr(lteRssnrValue) != null)
                                    lteRssnr = lteRssnrValue;

                                Method cqi = ss.getMethod("getLteCqi");
                                int lteCqiValue = (int) cqi.invoke(state);

                                if (SignalMapping.LteMapping.validCqi(lteCqiValue) != null)
                                    lteCqi = lteCqiValue;
                            } catch (Throwable t) {
                            }
                        }

                    }
                } catch (Exception e) {

                }
            }
        };

        // Listens for the four event types that have callbacks above; the timeout thread starts
        // only once registration succeeds.
        try {
            telephony.listen(stateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                    | PhoneStateListener.LISTEN_CALL_STATE
                    | PhoneStateListener.LISTEN_SERVICE_STATE);

            startTimeoutThread();
        } catch (Exception e) {
            stateListener = null;
            loopers[0].quit();
        }
    }

    /**
     * Interrupts any earlier timeout thread, then starts one that checks once per
     * NetworkUtils.sleep(1000) pass. A group is cleared when its last callback is at least 30 000
     * ms old, or when 30 000 ms have passed since refresh. Example: refresh at 0 s with the last
     * signal callback at 4 s; at about 30 s finish is true, every group is cleared and the loop
     * ends.
     */
    private void startTimeoutThread() {
        if (timeoutThread != null)
            timeoutThread.interrupt();

        timeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.interrupted()) {
                        NetworkUtils.sleep(1000);

                        // finish is computed once per pass, so all four groups below are cleared
                        // in the same pass that ends the loop.
                        boolean finish = (System.currentTimeMillis() - startTime) >= 30_000;

                        // The service group also clears the ServiceState-derived duplex mode,
                        // bandwidths and channel number, so none of them outlives the state it
                        // came from.
                        if (finish || (System.currentTimeMillis() - serviceStateTime) >= 30_000) {
                            serviceStateText = null;
                            duplexMode = null;
                            cellBandwidths = null;
                            serviceState = Integer.MAX_VALUE;

                            signalChannelNumber = Integer.MAX_VALUE;
                        }

                        if (finish || (System.currentTimeMillis() - callStateTime) >= 30_000) {
                            phoneCallState = Integer.MAX_VALUE;
                        }

                        if (finish || (System.currentTimeMillis() - dataStateTime) >= 30_000) {
                            dataConnectionState = Integer.MAX_VALUE;
                        }

                        // Stale signal data clears both the text and every parsed and raw signal
                        // field through clearSignalValues.
                        if (finish || (System.currentTimeMillis() - signalStateTime) >= 30_000) {
                            signalStrengthText = null;
                            clearSignalValues();
                        }

                        if (finish)
                            break;
                    }
                } catch (Exception e) {

                } finally {
                    // Unregister listener and close looper
                    if (telephony != null && stateListener != null) {
                        // The finally block runs however the loop ends. It unregisters with
                        // LISTEN_NONE, clears stateListener so the next refresh starts a new
                        // listener thread, and quits the stored looper so Looper.loop on the
                        // listener thread returns.
                        telephony.listen(stateListener, PhoneStateListener.LISTEN_NONE);
                        stateListener = null;
                        loopers[0].quit();
                    }
                }
            }
        });
        timeoutThread.setName("PStateListenerTimeoutThread");
        timeoutThread.start();
    }

    /**
     * Reports the first difference found, in this priority: cell id, network type group as judged
     * by NetworkTypeGroup.isSameGroup, channel number, then active connection. It logs one bundle
     * with a "state" code and returns true, or logs nothing and returns false. A connection change
     * counts only when both snapshots have a non-null activeConnection. Example: same cell id and
     * group but channel 100 becoming 300 logs "MHT_CH_NUM_CHANGED".
     */
    public static boolean notifyIfChanged(Context context, PhoneState oldState, PhoneState newState) {
        NetworkTypeGroup oldNetworkTypeGroup = new NetworkTypeGroup(oldState.networkType);
        NetworkTypeGroup newNetworkTypeGroup = new NetworkTypeGroup(newState.networkType);

        if (newState.cellId != oldState.cellId ||
                !newNetworkTypeGroup.isSameGroup(oldNetworkTypeGroup) ||
                newState.channelNumber != oldState.channelNumber ||
                (newState.activeConnection != null && oldState.activeConnection != null && !newState.activeConnection.contentEquals(oldState.activeConnection))) {

            Bundle bundle = new Bundle();

            if (newState.cellId != oldState.cellId) {
                bundle.putString("state", "MHT_CID_CHANGED");
            } else if (!newNetworkTypeGroup.isSameGroup(oldNetworkTypeGroup)) {
                bundle.putString("state", "MHT_NT_CHANGED");
            } else if (newState.channelNumber != oldState.channelNumber) {
                bundle.putString("state", "MHT_CH_NUM_CHANGED");
            } else if (newState.activeConnection != null && oldState.activeConnection != null && !newState.activeConnection.contentEquals(oldState.activeConnection)) {
                bundle.putString("state", "MHT_AC_CHANGED");
            }

            NetworkUtils.logEvent(context, bundle);
            return true;
        }

        return false;
    }

    /**
     * Builds one unrefreshed PhoneState per subscription id known to TelephonyProvider, each with
     * a manager scoped to that id via createForSubscriptionId.
     */
    @SuppressWarnings("ConstantConditions")
    public static List<PhoneState> fromAllSubscriptions(Context context) {
        List<PhoneState> list = new ArrayList<>();

        TelephonyManager telephony = TelephonyProvider.getInstance().getTelephonyManager(context);
        // An exception part way through the loop is swallowed and the states made so far are kept;
        // the fallback below applies only when none were made.
        try {
            Set<Integer> subscriptionIdList = TelephonyProvider.getInstance().getSubscriptionIds();

            if (subscriptionIdList != null && !subscriptionIdList.isEmpty()) {
                for (int subId : subscriptionIdList) {
                    TelephonyManager withSubId = telephony.createForSubscriptionId(subId);

                    list.add(new PhoneState(withSubId, subId));
                }
            }
        } catch (Exception e) {

        }

        // With no subscriptions, or a failure before the first one, a single state on the unscoped
        // manager with subscription id 0 is returned, so the list is never empty.
        if (list.isEmpty())
            list.add(new PhoneState(telephony, 0));
        return list;
    }
}
