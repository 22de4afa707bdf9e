/*
 * Location utilities, all static and built on the Android location, geocoding, Wi‑Fi and telephony
 * services. Reverse geocoding turns a fix into a city name or a two‑letter country code. A fix is
 * cached as JSON in a Room table under the key from NetworkUtils.getLocationKey, and
 * locationToJson and parseLocation are the two halves of that format. A stored copy whose provider
 * is "IGNORE" blocks both reads and later writes for that key. Fresh fixes come from a primary
 * provider with a secondary fallback, either by callback or by blocking polls, or from a Wi‑Fi
 * scan posted to a geolocation web service.
 */
package com.bradania.android.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LocationEntity;
import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.crash.location.LocationCallback;
import com.bradania.android.sdk.crash.location.LocationProvider;
import com.bradania.android.sdk.crash.location.LocationProviderFactory;
import com.bradania.android.sdk.providers.TelephonyProvider;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationHelper {

    /**
     * Reverse‑geocodes with a US‑locale Geocoder and returns the locality of the first address,
     * optionally passed through NetworkUtils.normalize. It returns null for a null location, for
     * no address or locality, and when the lookup throws IOException or NullPointerException.
     */
    public static String getCityName(Context context, Location location, boolean normalize) {
        String result = null;
        if(location != null) {
            try {
                Geocoder gcd = new Geocoder(context, Locale.US);
                List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty())
                {
                    result = addresses.get(0).getLocality();
                    if(result != null && !result.isEmpty()) {
                        if (normalize) {
                            result = NetworkUtils.normalize(result);
                        }
                    }
                }
            } catch (NullPointerException | IOException ignored) {

            }
        }
        return result;
    }

    /**
     * The Geocoder result is tried first and the telephony network country ISO second. The
     * telephony value is upper‑cased and returned without the length and digit checks applied to
     * the geocoded code.
     */
    public static String getCountryCode2(Context context, Location location) {
        String result = null;
        if(location != null) {
            try {
                Geocoder gcd = new Geocoder(context, Locale.US);
                List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty())
                {
                    String _result = addresses.get(0).getCountryCode();
                    // Accepts only a non‑empty code of at most two characters that is not all
                    // digits, so "US" passes while "123" or "USA" fall through to the telephony
                    // fallback.
                    if(_result != null && !_result.isEmpty() && _result.length() <= 2 &&
                            !TextUtils.isDigitsOnly(_result)) {
                        result = _result;
                    }
                }
            } catch (NullPointerException | IOException ignored) {

            } catch (Throwable ignored) {
                // Any other Throwable from the Geocoder returns null at once and skips the
                // telephony fallback below.
                return null;
            }
        }
        if(result == null) {
            try {
                TelephonyManager manager = TelephonyProvider.getInstance().getTelephonyManager(context);
                if (manager != null) {
                    return manager.getNetworkCountryIso().toUpperCase();
                }
            } catch (Throwable ignored) {

            }
        }
        return result;
    }

    /**
     * True only when both limits are strictly met: accuracy 20 with maxAccuracy 50 and age 30000
     * ms with maxAgeMs 60000 passes, while an accuracy of exactly 50 fails.
     */
    public static boolean isLocationAccurate(Location location, int maxAccuracy, long maxAgeMs) {

        if (location == null) {
            return false;
        }

        long age;
        // Where the fix carries an elapsed‑realtime stamp, age is measured on the monotonic boot
        // clock, which wall‑clock changes cannot shift. Otherwise wall‑clock time minus the fix
        // time is used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                && location.getElapsedRealtimeNanos() != 0) {
            age = TimeUnit.MILLISECONDS.convert(SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        }else {
            age = System.currentTimeMillis() - location.getTime();
        }

        return location.getAccuracy() < maxAccuracy && age < maxAgeMs;
    }

    /**
     * Reads the cached fix for the current location key through the application context. It
     * returns null when there is no key, no row, a failure, or a row marked "IGNORE".
     */
    public static Location getLastKnownLocation(Context context) {
        try {
            Context ctx = context.getApplicationContext();
            String pk = NetworkUtils.getLocationKey(ctx);
            if(pk == null) return null;

            AppDatabase db = AppDatabase.getInstance(ctx);
            LocationEntity le = db.locationDao().getByKey(pk);
            if(le != null) {
                Location l = parseLocation(le.locationJson);
                // The provider check is case‑insensitive, so both "ignore" and "IGNORE" hide the
                // stored fix from callers.
                if(l != null && l.getProvider().toUpperCase().contentEquals("IGNORE")) {
                    return null;
                }
                return l;
            }
        } catch(Exception ignored) {}
        return null;
    }


    /**
     * Caches a fix under the location key only if its accuracy is within the configured maximum.
     * When a row already exists, an unreadable row or one already marked "IGNORE" stops the save.
     * All exceptions are swallowed.
     */
    public static void saveLocation(Context context, Location location) {
        if(location == null || context == null) return;

        try {
            int maxAccuracy = SdkPreferences.getInstance(context.getApplicationContext())
                    .getMaxLocationAccuracy();

            // Accuracy is in metres, and a larger number means a worse fix, so with a maximum of
            // 100 a fix of 150 is dropped.
            if(location.getAccuracy() > maxAccuracy) return;
            String pk = NetworkUtils.getLocationKey(context);
            if (pk == null) return;

            AppDatabase db = AppDatabase.getInstance(context);
            boolean storeNew = false;

            LocationEntity le = db.locationDao().getByKey(pk);
            if (le != null) {
                Location oldLocation = parseLocation(le.locationJson);
                if (oldLocation == null) return;
                // After a row is marked "IGNORE", this return keeps every later save for the same
                // key from overwriting it.
                if(oldLocation.getProvider().toUpperCase().contentEquals("IGNORE")) {
                    return;
                }

                if (!(location.getAccuracy() <= maxAccuracy)) return;
                // A stored location whose rounded coordinates differ gets marked as ignored
                if (NetworkUtils.round(oldLocation.getLatitude(), 2) !=
                        NetworkUtils.round(location.getLatitude(), 2) ||
                        NetworkUtils.round(oldLocation.getLongitude(), 2) !=
                                NetworkUtils.round(location.getLongitude(), 2)) {
                    storeNew = true;
                }
            }
            // The copy lets the provider be renamed without changing the caller's Location object.
            Location location2 = new Location(location);
            if(storeNew) {
                location2.setProvider("IGNORE");
                NetworkUtils.logEvent(context, "MHT_loc_marked_ignore");
            }else {
                String provider = location2.getProvider();
                // Tags cached fixes so their origin stays visible. "gps" becomes "gps_DB", and a
                // provider already containing "DB" is left as is, which keeps repeated saves from
                // stacking suffixes.
                if(!provider.contains("DB")) {
                    location2.setProvider(provider + "_DB");
                }
            }

            le = new LocationEntity();
            le.key = pk;
            le.locationJson = locationToJson(location2).toString();
            // Writes the entity under key pk, holding either the tagged fix or the "IGNORE"
            // marker.
            db.locationDao().insert(le);
        }catch(Exception ignored) {}
    }


    /**
     * Rebuilds a Location from the keys written by locationToJson. Keys that are absent keep their
     * defaults, and Altitude is not read back.
     */
    public static Location parseLocation(String strLocation) {
        if(strLocation == null || strLocation.isEmpty()) return null;
        // The "NONE" provider stays when the JSON lacks "Provider". If parsing throws midway, the
        // fields set so far are kept and the object is still returned rather than null.
        Location location = new Location("NONE");
        try {
            JSONObject jlocation = new JSONObject(strLocation);
            if (jlocation.has("Provider"))
                location.setProvider(jlocation.getString("Provider"));
            if (jlocation.has("Time"))
                location.setTime(jlocation.getLong("Time"));
            if (jlocation.has("Latitude"))
                location.setLatitude(jlocation.getDouble("Latitude"));
            if (jlocation.has("Longitude"))
                location.setLongitude(jlocation.getDouble("Longitude"));
            if (jlocation.has("Accuracy"))
                location.setAccuracy((float) jlocation.getDouble("Accuracy"));
            if (jlocation.has("Speed"))
                location.setSpeed((float) jlocation.getDouble("Speed"));
            // Speed accuracy and the elapsed‑realtime stamp are restored only on API levels that
            // have the matching setters.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && jlocation.has("SpeedAccMps"))
                location.setSpeedAccuracyMetersPerSecond((float) jlocation.getDouble("SpeedAccMps"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && jlocation.has("ElapsedRealtimeNanos"))
                location.setElapsedRealtimeNanos(jlocation.getLong("ElapsedRealtimeNanos"));

        }catch(Exception ignored){}

        return location;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS;
    }

    /**
     * Serialises a fix with rounded values: five decimals for coordinates, two for accuracy, four
     * for speed. Fields that fail to write are simply missing from the result.
     */
    public static JSONObject locationToJson(Location loc) {
        if(loc == null) return null;
        JSONObject jo = new JSONObject();
        try {
            jo.put("Time", loc.getTime());
            jo.put("Latitude", NetworkUtils.round(loc.getLatitude(), 5));
            jo.put("Longitude", NetworkUtils.round(loc.getLongitude(), 5));
            jo.put("Accuracy", NetworkUtils.round(loc.getAccuracy(), 2));
            jo.put("Provider", loc.getProvider());
            jo.put("Speed", NetworkUtils.round(loc.getSpeed(), 4));
            // Altitude is written only when present and non‑zero, so a fix exactly at altitude 0
            // loses it.
            if(loc.hasAltitude() && loc.getAltitude() != 0) {
                jo.put("Altitude", NetworkUtils.round(loc.getAltitude(), 2));
            }
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                jo.put("ElapsedRealtimeNanos", loc.getElapsedRealtimeNanos());
            }
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                jo.put("SpeedAccMps", NetworkUtils.round(loc.getSpeedAccuracyMetersPerSecond(), 4));
            }
        }catch(Exception ignored) {}
        return jo;
    }

    /**
     * True if either the GPS or the network provider is enabled; a provider whose query throws
     * counts as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ignored) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ignored) {}

        return gps_enabled || network_enabled;
    }

    /**
     * Requires both fine and coarse permission; either one alone returns false.
     */
    public static boolean hasLocationPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Estimates position from nearby Wi‑Fi access points. It blocks for about five seconds and
     * does network I/O, and it returns null on any failure.
     */
    public static Location getWifiLocation(Context context, boolean forceScan) {
        try {
            // The scan wait and HTTP call below would block the UI thread, so the main looper gets
            // null at once.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                // Not allowed to execute in UI thread
                return null;
            }

            Context ctx = context.getApplicationContext();
            SdkPreferences sp = SdkPreferences.getInstance(ctx);
            Location le = parseLocation(sp.getLastWifiLocation());
            // A cached Wi‑Fi fix newer than 30 minutes (1,800,000 ms) is reused unless forceScan
            // is set.
            if (le != null && !forceScan &&
                    le.getTime() > (System.currentTimeMillis() - (30 * 60 * 1000))) {
                return le;
            }

            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            // The scan runs asynchronously, so the code sleeps in one‑second steps for five
            // seconds before reading results.
            wifiManager.startScan();
            long stopAt = System.currentTimeMillis() + (5 * 1000);
            while (System.currentTimeMillis() < stopAt) {
                NetworkUtils.sleep(1000L);
            }

            JSONArray wifiList = new JSONArray();
            try {
                // If the scan finds nothing there is nothing to send. An exception while building
                // the list leaves a partial list, which is still posted.
                if (wifiManager.getScanResults().isEmpty()) {
                    return null;
                }

                for (ScanResult result : wifiManager.getScanResults()) {
                    JSONObject wi = new JSONObject();
                    wi.put("macAddress", result.BSSID);
                    wi.put("signalStrength", result.level);
                    wifiList.put(wi);
                }

            } catch (Exception e) {

            }

            JSONObject body = new JSONObject();
            body.put("wifiAccessPoints", wifiList);
            // Sends each access point's BSSID and signal level as "wifiAccessPoints" in the
            // request body.
            Response g = HttpClient.post("https://location.services.mozilla.com/v1/geolocate?key=test", body.toString());
            // Only HTTP 200 is accepted. The body must hold location.lat, location.lng and
            // accuracy, or the JSON exception lands in the outer catch and yields null.
            if (g.code() != 200) {
                return null;
            }
            String data = g.body().string();
            JSONObject gj = new JSONObject(data);
            double lat = gj.getJSONObject("location").getDouble("lat");
            double lng = gj.getJSONObject("location").getDouble("lng");
            float acc = (float)gj.getDouble("accuracy");

            // Both wall‑clock and elapsed‑realtime stamps are set so isLocationAccurate can age
            // this fix like a platform one.
            Location l1 = new Location("MLS");
            l1.setAccuracy(acc);
            l1.setLatitude(lat);
            l1.setLongitude(lng);
            l1.setTime(System.currentTimeMillis());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                l1.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            }

            // Stores the new fix as the Wi‑Fi cache entry, which refreshes the 30‑minute reuse
            // window checked above.
            sp.setLastWifiLocation(locationToJson(l1).toString());
            return l1;
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * Asks the primary provider and, only when it reports an error, the secondary. A fix from
     * either goes straight to the callback, and the last error message is passed on.
     */
    public static void getLocationWithTimeout(final Context context, final LocationCallback callback) {
        try {
            LocationProvider provider = LocationProviderFactory.getPrimaryProvider(context);
            provider.requestLocation(new LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    callback.onLocation(location);
                }

                @Override
                public void onError(String message) {
                    // Fall back to the secondary provider
                    LocationProvider provider = LocationProviderFactory.getSecondaryProvider(context);
                    // With no secondary provider, the primary's error message reaches the caller
                    // unchanged.
                    if (provider == null) {
                        callback.onError(message);
                        return;
                    }
                    provider.requestLocation(new LocationCallback() {
                        @Override
                        public void onLocation(Location location) {
                            callback.onLocation(location);
                        }

                        @Override
                        public void onError(String message) {
                            callback.onError(message);
                        }
                    });
                }
            });
        }catch(Exception e) {
            // Only exceptions thrown synchronously, such as a null primary provider, reach here;
            // they are reported with a "FATAL ERROR: " prefix.
            callback.onError("FATAL ERROR: " + e.getMessage());
        }
    }

    /**
     * One location for callers holding the callback package's callback: the same primary, then
     * secondary provider request as getLocationWithTimeout.
     */
    public static void requestLocation(Context context, final com.bradania.android.sdk.crash.callback.LocationCallback callback) {
        // The two callback interfaces are separate types, so an adapter forwards each event to the
        // caller's callback.
        getLocationWithTimeout(context, new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                callback.onLocation(location);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Forced request: location updates every second from a fresh provider until the first fix,
     * which goes to the callback; after 60 s without one the updates stop and onError is called.
     */
    public static void requestLocationUpdates(Context context, final com.bradania.android.sdk.crash.provider.LocationCallback callback) {
        // The "SC_FORCED" provider is created per call and stopped by whichever of the three paths
        // below finishes first.
        final com.bradania.android.sdk.crash.provider.LocationProvider provider =
                com.bradania.android.sdk.crash.provider.LocationProviderFactory.create(context, "SC_FORCED");
        // A one‑element array lets the anonymous callbacks and the watchdog share one flag. Its
        // monitor makes exactly one of fix, error or timeout stop the provider and notify the
        // caller.
        final boolean[] done = new boolean[1];
        provider.start(1000, new com.bradania.android.sdk.crash.provider.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // Null fixes are skipped, so updates keep flowing until a real one arrives or time
                // runs out.
                if (location == null) return;
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                provider.stop();
                callback.onLocation(location);
            }

            @Override
            public void onError(String message) {
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                provider.stop();
                callback.onError(message);
            }
        });
        // Watchdog thread: it always sleeps the full 60 s, then ends the request only if neither
        // callback has done so already.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.sleep(60 * 1000L);
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                provider.stop();
                callback.onError("No location within 60 s");
            }
        }).start();
    }

    /**
     * Blocking variant without progress reporting.
     */
    public static Location getLocationWithTimeout(Context context, long millis) {
        return getLocationWithTimeout(context, millis, null);
    }

    /**
     * Blocking: waits up to millis for each of the two providers in turn and returns the first
     * fix, or null. Null providers are skipped.
     */
    public static Location getLocationWithTimeout(Context context, long millis, ProgressListener progressListener) {
        LocationProvider[] providers = new LocationProvider[] {LocationProviderFactory.getPrimaryProvider(context),
        LocationProviderFactory.getSecondaryProvider(context)};

        // Progress spans the waiting time of both providers
        final long maxProgress = millis * 2;
        // Progress is measured from this start time over 2 × millis, so it reaches about 50 while
        // the primary is still being waited on.
        final long startTimestamp = System.currentTimeMillis();

        // One‑element arrays let the callbacks write results that this thread polls. The location
        // slot is shared by both rounds, so a late fix from the primary also ends the secondary's
        // wait.
        final Location[] real_location = new Location[1];
        real_location[0] = null;
        final boolean[] error = new boolean[1];

        for(int i = 0; i < 2; i++) {
            LocationProvider locationProvider = providers[i];
            if(locationProvider == null) continue;

            // The error flag is cleared per provider so the primary's error does not cut short the
            // secondary's wait.
            error[0] = false;
            locationProvider.requestLocation(new LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    real_location[0] = location;
                }

                @Override
                public void onError(String message) {
                    error[0] = true;
                }
            });

            int q = 0;
            // Polls every 100 ms for at most millis/100 rounds: millis 5000 gives 50 rounds, about
            // 5 s. A millis below 100 gives no wait at all.
            while(q < (millis / 100) && real_location[0] == null && !error[0]) {
                NetworkUtils.sleep(100L);
                if(progressListener != null) {
                    // Example: 2500 ms elapsed with millis 5000 gives 2500 / 10000 × 100 = 25.
                    // Values are capped at 100.
                    int progress = (int)((System.currentTimeMillis() - startTimestamp) * 1.0 / maxProgress * 100.0);
                    if(progress > 100) progress = 100;
                    progressListener.onProgress(progress);
                }
                q += 1;
            }
            // A final 100 is sent on success so listeners end at a full bar even if polling
            // stopped earlier.
            if(real_location[0] != null) {
                if(progressListener != null) {
                    progressListener.onProgress(100);
                }
                return real_location[0];
            }
        }

        // Reached when both providers failed, timed out or were absent.
        return null;
    }

    /**
     * Receives progress in 0–100 from the blocking getLocationWithTimeout, called on the waiting
     * thread.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
