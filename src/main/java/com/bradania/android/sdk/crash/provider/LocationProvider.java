package com.bradania.android.sdk.crash.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.bradania.android.sdk.location.NetworkUtils;

/**
 * The SDK's location source: Play services' fused provider or the platform LocationManager
 * (GPS and network). Serves both one-shot requests (crash.location) and update streams
 * (start/stop). Callbacks arrive on the provider's own thread.
 */
public class LocationProvider implements com.bradania.android.sdk.crash.location.LocationProvider {

    private static final long ONE_SHOT_TIMEOUT_MS = 15 * 1000;
    private static final long MAX_LAST_KNOWN_AGE_MS = 2 * 60 * 1000;

    private final Context context;
    private final String tag;
    private final boolean fused;

    private HandlerThread thread;
    private LocationListener platformListener;
    private com.google.android.gms.location.LocationCallback fusedCallback;

    public LocationProvider(Context context, String tag, boolean fused) {
        this.context = context.getApplicationContext();
        this.tag = tag;
        this.fused = fused;
    }

    /**
     * A recent last-known platform fix answers at once; otherwise updates run until the first
     * fix, or until the timeout, which answers onError.
     */
    @Override
    public void requestLocation(final com.bradania.android.sdk.crash.location.LocationCallback callback) {
        if (!fused) {
            Location last = lastKnownPlatformLocation();
            if (last != null && System.currentTimeMillis() - last.getTime() < MAX_LAST_KNOWN_AGE_MS) {
                callback.onLocation(last);
                return;
            }
        }

        final boolean[] answered = new boolean[1];
        start(1000, new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                if (location == null || !claim(answered)) return;
                stop();
                callback.onLocation(location);
            }

            @Override
            public void onError(String message) {
                if (!claim(answered)) return;
                stop();
                callback.onError(message);
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.sleep(ONE_SHOT_TIMEOUT_MS);
                if (!claim(answered)) return;
                stop();
                callback.onError("Location timeout (" + tag + ")");
            }
        }).start();
    }

    private static boolean claim(boolean[] answered) {
        synchronized (answered) {
            if (answered[0]) return false;
            answered[0] = true;
            return true;
        }
    }

    /**
     * Starts updates every intervalMs; any earlier stream of this provider is stopped first.
     */
    @SuppressLint("MissingPermission")
    public synchronized void start(long intervalMs, final LocationCallback callback) {
        stop();
        thread = new HandlerThread("SDK_Location_" + tag);
        thread.start();

        try {
            if (fused) {
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
                fusedCallback = new com.google.android.gms.location.LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        callback.onLocation(result.getLastLocation());
                    }
                };
                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMs).build();
                client.requestLocationUpdates(request, fusedCallback, thread.getLooper());
            } else {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                platformListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                boolean started = false;
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, intervalMs, 0, platformListener, thread.getLooper());
                        started = true;
                    }
                }
                if (!started) callback.onError("No location provider enabled");
            }
        } catch (Exception e) {
            callback.onError("Location request failed: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        try {
            if (fusedCallback != null)
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(fusedCallback);
            if (platformListener != null)
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
        } catch (Exception ignore) {
        }
        fusedCallback = null;
        platformListener = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownPlatformLocation() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (Exception ignore) {
        }
        return best;
    }
}
