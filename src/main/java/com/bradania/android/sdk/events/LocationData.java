package com.bradania.android.sdk.events;

import android.location.Location;
import android.os.Build;

/**
 * A location as a plain object, for Gson (worker input data, broadcasts).
 */
public class LocationData {

    private String provider;
    private double latitude;
    private double longitude;
    private Float accuracy;
    private Double altitude;
    private Float speed;
    private Float bearing;
    private long time;
    private long elapsedRealtimeNanos;

    public static LocationData fromLocation(Location location) {
        LocationData data = new LocationData();
        data.provider = location.getProvider();
        data.latitude = location.getLatitude();
        data.longitude = location.getLongitude();
        if (location.hasAccuracy()) data.accuracy = location.getAccuracy();
        if (location.hasAltitude()) data.altitude = location.getAltitude();
        if (location.hasSpeed()) data.speed = location.getSpeed();
        if (location.hasBearing()) data.bearing = location.getBearing();
        data.time = location.getTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            data.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        return data;
    }

    public Location toLocation() {
        Location location = new Location(provider != null ? provider : "");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        if (accuracy != null) location.setAccuracy(accuracy);
        if (altitude != null) location.setAltitude(altitude);
        if (speed != null) location.setSpeed(speed);
        if (bearing != null) location.setBearing(bearing);
        location.setTime(time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
        return location;
    }
}
