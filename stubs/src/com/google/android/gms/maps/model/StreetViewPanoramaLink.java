// Stand-in for Google Play services Maps street view (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
