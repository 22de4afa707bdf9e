package com.bradania.android.sdk.crash;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.bradania.android.sdk.BroadcastReceivers.GeofenceBroadcastReceiver;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Two geofences around the last test point: "MainArea" (small; leaving it starts a test) and
 * "BigArea" (large), both reporting EXIT and DWELL to GeofenceBroadcastReceiver. The points where
 * tests ran and where the big area was left are kept as short lists.
 */
public class GeofenceManager {

    private static final String FILE = "bradania_sdk_geofences";
    private static final float MAIN_RADIUS_M = 200;
    private static final float BIG_RADIUS_M = 2000;
    private static final int DWELL_MS = 5 * 60 * 1000;
    private static final int MAX_POINTS = 20;

    private final Context context;

    public GeofenceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Places the fences around the last saved centre, or the last known location.
     */
    public void registerGeofences() {
        Location centre = LocationHelper.parseLocation(prefs().getString("centre", null));
        if (centre == null) centre = LocationHelper.getLastKnownLocation(context);
        if (centre != null) register(centre);
    }

    /**
     * Moves the fences to the given location (null: the last known one).
     */
    public void update(Location location) {
        if (location == null) location = LocationHelper.getLastKnownLocation(context);
        if (location == null) return;
        prefs().edit().putString("centre", LocationHelper.locationToJson(location).toString()).apply();
        register(location);
    }

    /**
     * A point where a test started: kept, and the fences move there.
     */
    public void addActiveLocation(Location location) {
        if (location == null) return;
        addPoint("active", location);
        update(location);
    }

    public void addBigAreaLocation(Location location) {
        if (location == null) return;
        addPoint("big_area", location);
    }

    /**
     * Stores the location as the place of the current access point or cell; false when it is
     * null, too inaccurate or no access point or cell is known.
     */
    public boolean saveLocation(Context context, Location location) {
        if (location == null || NetworkUtils.getLocationKey(context) == null) return false;
        if (location.getAccuracy() > SdkPreferences.getInstance(context).getMaxLocationAccuracy()) return false;
        LocationHelper.saveLocation(context, location);
        return true;
    }

    @SuppressLint("MissingPermission")
    private void register(Location centre) {
        if (!LocationHelper.hasLocationPermission(context)) return;
        try {
            List<Geofence> fences = new ArrayList<>();
            fences.add(fence("MainArea", centre, MAIN_RADIUS_M));
            fences.add(fence("BigArea", centre, BIG_RADIUS_M));
            GeofencingRequest request = new GeofencingRequest.Builder()
                    .setInitialTrigger(0)
                    .addGeofences(fences)
                    .build();
            List<String> ids = new ArrayList<>();
            ids.add("MainArea");
            ids.add("BigArea");
            LocationServices.getGeofencingClient(context).removeGeofences(ids);
            LocationServices.getGeofencingClient(context).addGeofences(request, pendingIntent());
        } catch (Exception ignore) {
        }
    }

    private static Geofence fence(String id, Location centre, float radius) {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(centre.getLatitude(), centre.getLongitude(), radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(DWELL_MS)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // Play services fill in the geofencing event, so the intent must stay mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private void addPoint(String list, Location location) {
        try {
            JSONArray points = new JSONArray(prefs().getString(list, "[]"));
            points.put(LocationHelper.locationToJson(location));
            while (points.length() > MAX_POINTS) points.remove(0);
            prefs().edit().putString(list, points.toString()).apply();
        } catch (Exception ignore) {
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
