// Stand-in for Google Play services Location (com.google.android.gms.location).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Location> getLastLocation() {
        try {
            // Reads only the GPS provider's last fix, while the real client asks the fused
            // provider, which also uses network sources.
            return Tasks.forResult(GpsFeed.lastFix(context));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        GpsFeed.start(context, callback, request,
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))),
                looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        GpsFeed.stop(context, callback);
        return Tasks.forResult(null);
    }
}
