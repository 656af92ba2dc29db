// Stand-in for Google Play services Maps (com.google.android.gms.maps).
package com.google.android.gms.maps;

public final class UiSettings {
    private final GoogleMap map;
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    /**
     * Only stored: no zoom controls, compass or toolbar are drawn here, unlike the real map.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.refreshView();
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
