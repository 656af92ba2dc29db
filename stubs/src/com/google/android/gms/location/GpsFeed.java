// Stand-in for Google Play services Location (com.google.android.gms.location).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

// Fixes come from the platform GPS provider; one platform listener per registered gms listener or callback.
final class GpsFeed {
    private static final Map<Object, android.location.LocationListener> LISTENERS = new HashMap<>();

    private GpsFeed() {
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static Location lastFix(Context context) {
        return manager(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    static boolean gpsEnabled(Context context) {
        return manager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    static synchronized void start(Context context, Object key, LocationRequest request,
                                   android.location.LocationListener forward, Looper looper) {
        stop(context, key);
        if (looper == null) looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // Passes only the interval, with zero minimum distance; the request's priority and fastest
        // interval are never used.
        manager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getInterval(), 0f, forward, looper);
        LISTENERS.put(key, forward);
    }

    static synchronized void stop(Context context, Object key) {
        android.location.LocationListener forward = LISTENERS.remove(key);
        if (forward != null) manager(context).removeUpdates(forward);
    }
}
