// Stand-in for Google Play services Maps (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private final boolean geodesic;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        geodesic = options.isGeodesic();
        owner.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        owner.remove(this);
    }
}
