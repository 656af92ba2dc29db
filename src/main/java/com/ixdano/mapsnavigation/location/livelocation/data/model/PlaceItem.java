package com.ixdano.mapsnavigation.location.livelocation.data.model;

import b.e.b.k;

import com.google.android.gms.maps.model.LatLng;

/**
 * name, address and latlon are all required by the constructor.
 */
public final class PlaceItem {
    private String name;
    private String address;
    /**
     * latlon is public, so it can also be assigned directly without going through setLatlon.
     */
    public LatLng latlon;

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        k.b(str, "<set-?>");
        name = str;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String str) {
        k.b(str, "<set-?>");
        address = str;
    }

    public final LatLng getLatlon() {
        LatLng latLng = latlon;
        if (latLng == null) {
            k.b("latlon");
        }
        return latLng;
    }

    public final void setLatlon(LatLng latLng) {
        k.b(latLng, "<set-?>");
        latlon = latLng;
    }

    public PlaceItem(String name, String address, LatLng latlon) {
        k.b(name, "name");
        k.b(address, "address");
        k.b(latlon, "latlon");
        this.name = name;
        this.address = address;
        this.latlon = latlon;
    }
}
