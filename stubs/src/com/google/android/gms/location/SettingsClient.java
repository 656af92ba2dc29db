// Stand-in for Google Play services Location (com.google.android.gms.location).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // Ignores the request and checks only the GPS provider, where the real client weighs each
        // request's priority against device settings.
        if (GpsFeed.gpsEnabled(context)) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(true,
                    GpsFeed.manager(context).isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))));
        }
        return Tasks.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED"),
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
