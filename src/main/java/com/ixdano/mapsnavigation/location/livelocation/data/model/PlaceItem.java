/*
 * Holds a named place with its address and LatLng coordinates. The constructor and every setter
 * reject null for all three values.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

public final class PlaceItem {
    private String name;
    private String address;
    /**
     * Public, so it can be assigned null directly and bypass setLatlon's check. In that case
     * getLatlon throws an uninitialized-property exception instead of returning null.
     */
    public LatLng latlon;

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        name = str;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        address = str;
    }

    /**
     * Throws rather than returning null when latlon has been cleared through the public field.
     */
    public final LatLng getLatlon() {
        LatLng latLng = latlon;
        if (latLng == null) {
            Intrinsics.throwUninitializedPropertyAccessException("latlon");
        }
        return latLng;
    }

    public final void setLatlon(LatLng latLng) {
        Intrinsics.checkParameterIsNotNull(latLng, "<set-?>");
        latlon = latLng;
    }

    public PlaceItem(String name, String address, LatLng latlon) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(latlon, "latlon");
        this.name = name;
        this.address = address;
        this.latlon = latlon;
    }
}
