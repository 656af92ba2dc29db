// Stand-in for Google Play services Maps (com.google.android.gms.maps).
package com.google.android.gms.maps;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

// The map's view: a plain frame (Web Mercator, north up) that turns taps and drags into map events.
final class MapFrame extends FrameLayout {
    private final GoogleMap map;
    private final ImageButton myLocationButton;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private Marker pressed;
    private Marker dragged;

    MapFrame(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        myLocationButton = new ImageButton(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setOnClickListener(v -> map.myLocationButtonClicked(getContext()));
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        refresh();
    }

    void refresh() {
        boolean shown = map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled();
        myLocationButton.setVisibility(shown ? VISIBLE : GONE);
    }

    private double worldSize() {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom);
    }

    private double[] toWorld(LatLng p) {
        double size = worldSize();
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return new double[]{(p.longitude + 180.0) / 360.0 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    LatLng fromScreen(float sx, float sy) {
        double size = worldSize();
        double[] centre = toWorld(map.getCameraPosition().target);
        double x = centre[0] + sx - getWidth() / 2.0;
        double y = centre[1] + sy - getHeight() / 2.0;
        // Only the Mercator mapping about the camera target is inverted, ignoring the camera's
        // bearing and tilt; the real map's projection takes both into account.
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360.0 - 180.0);
    }

    private Marker markerAt(float sx, float sy) {
        double[] centre = toWorld(map.getCameraPosition().target);
        // A tap within 24 dp of a marker's position picks it, checking the last added first; the
        // real map hit-tests the marker icon, which by default sits above the position.
        double radius = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            double[] p = toWorld(marker.getPosition());
            if (Math.hypot(p[0] - centre[0] + getWidth() / 2.0 - sx, p[1] - centre[1] + getHeight() / 2.0 - sy) <= radius) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                dragged = null;
                pressed = markerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) return true;
                if (!moved) {
                    moved = true;
                    // A drag begins once the finger passes the touch slop over a draggable marker;
                    // the real map starts a marker drag only on a long press.
                    if (pressed != null && pressed.isDraggable()) {
                        dragged = pressed;
                        if (map.markerDragListener != null) map.markerDragListener.onMarkerDragStart(dragged);
                    }
                }
                if (dragged != null) {
                    dragged.setPosition(fromScreen(x, y));
                    if (map.markerDragListener != null) map.markerDragListener.onMarkerDrag(dragged);
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLng(
                            fromScreen(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY))));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    if (map.markerDragListener != null) map.markerDragListener.onMarkerDragEnd(dragged);
                } else if (!moved) {
                    performClick();
                    map.tap(pressed, fromScreen(x, y));
                }
                dragged = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
