/*
 * Wraps the fused location client's last known location in a callback with two methods, and
 * refuses early when GPS is off.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

object LocationProvider {

    /**
     * Each getLastLocation call ends in exactly one of these two methods.
     */
    interface LocationCallback {
        fun onLocationReady(location: Location?)
        fun onError(error: String)
    }

    /**
     * The fused client's last known fix; onError when GPS is off, there is no fix or the lookup fails.
     */
    @SuppressLint("MissingPermission")
    fun getLastLocation(activity: Activity, callback: LocationCallback) {
        // The check runs first, so with GPS off no lookup is made and onError is called before
        // getLastLocation returns.
        if (!MapsLauncher.isGpsEnabled(activity)) {
            callback.onError("GPS not Enabled")
            return
        }
        // The task can succeed with a null location when no fix is cached, so that case is
        // reported as an error rather than passed on.
        LocationServices.getFusedLocationProviderClient(activity).lastLocation
            .addOnSuccessListener(OnSuccessListener<Location?> { location ->
                if (location != null) callback.onLocationReady(location) else callback.onError("Location not available")
            })
            .addOnFailureListener(OnFailureListener { callback.onError(it.message ?: "Location not available") })
    }
}
