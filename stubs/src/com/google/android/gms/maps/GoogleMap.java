// Stand-in for Google Play services Maps (com.google.android.gms.maps).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    MapFrame frame;

    GoogleMap() {
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = zoom == next.zoom ? next : new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    public final void animateCamera(CameraUpdate update) {
        // Jumps straight to the new position with no animation, unlike the real map.
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Sets the flag without a permission check, where the real map throws SecurityException
        // when neither coarse nor fine location is granted.
        myLocationEnabled = enabled;
        refreshView();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    void refreshView() {
        if (frame != null) frame.refresh();
    }

    // A tap on a marker goes to the marker listener (default: centre on it), elsewhere to the map listener.
    void tap(Marker marker, LatLng point) {
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                // This default only centres on the marker; the real map also opens the marker's
                // info window.
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    // Default my-location action: centre on the last GPS fix.
    void myLocationButtonClicked(Context context) {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Uses the platform GPS provider's last fix, where the real map centres on its location
        // source, by default the fused provider.
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix != null) animateCamera(CameraUpdateFactory.newLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
    }
}
