// Stand-in for Google Play services Location (com.google.android.gms.location).
package com.google.android.gms.location;

/**
 * Flags show only in toString, unlike the library's getters.
 */
public final class LocationSettingsStates {
    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    @Override
    public String toString() {
        return "LocationSettingsStates{gpsUsable=" + gpsUsable + ", networkLocationUsable=" + networkLocationUsable + "}";
    }
}
