// Stand-in for Google Play services Maps (com.google.android.gms.maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

// No imagery here: a position gives a location without links.
public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private StreetViewPanoramaLocation location;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0f, 0f, 0f);
    private OnStreetViewPanoramaChangeListener changeListener;
    private boolean userNavigationEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean panningGesturesEnabled = true;
    private boolean streetNamesEnabled = true;

    StreetViewPanorama() {
    }

    public final void setPosition(LatLng position) {
        // Reported at once with null links and id; the real panorama searches for imagery first
        // and reports null if none is found.
        location = position == null ? null : new StreetViewPanoramaLocation(null, position, null);
        if (changeListener != null) changeListener.onStreetViewPanoramaChange(location);
    }

    public final StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public final void animateTo(StreetViewPanoramaCamera camera, long duration) {
        // The duration is ignored and the camera jumps; the real panorama animates.
        this.camera = camera;
    }

    public final StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    public final void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public final boolean isUserNavigationEnabled() {
        return userNavigationEnabled;
    }

    public final void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public final boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public final void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public final boolean isPanningGesturesEnabled() {
        return panningGesturesEnabled;
    }

    public final void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public final boolean isStreetNamesEnabled() {
        return streetNamesEnabled;
    }

    public final void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }
}
