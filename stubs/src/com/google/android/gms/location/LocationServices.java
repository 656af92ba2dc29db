// Stand-in for Google Play services Location (com.google.android.gms.location).
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            GpsFeed.start(client.getContext(), listener, request, listener::onLocationChanged, Looper.myLooper());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            GpsFeed.stop(client.getContext(), listener);
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
