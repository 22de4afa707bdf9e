package com.ralnono.commonmobilelib.misc.utility

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/** Asks the system once for the device's position (network first, else GPS). */
object SingleShotLocationProvider {
    interface LocationCallback {
        fun onNewLocationAvailable(location: GPSCoordinates?)
    }

    class GPSCoordinates(val latitude: Double, val longitude: Double)

    /** Without a location permission or an enabled provider the callback is not called. */
    @SuppressLint("MissingPermission")
    fun requestSingleUpdate(context: Context, callback: LocationCallback) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val criteria = Criteria().apply {
            accuracy = if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                Criteria.ACCURACY_COARSE else Criteria.ACCURACY_FINE
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) =
                callback.onNewLocationAvailable(GPSCoordinates(location.latitude, location.longitude))

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        try {
            locationManager.requestSingleUpdate(criteria, listener, Looper.getMainLooper())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
