/*
 * Holds a saved place's address, coordinates and calendar without change. equals and hashCode
 * cover all three fields, so two instances with equal fields compare equal and hash alike.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Objects;

/**
 * A saved place. Equal by value, so a copy read back from the store still matches.
 */
public final class LocationModel {
    private final String address;
    private final LatLng latLng;
    /**
     * Stored as passed, so changing this Calendar later also changes equals and hashCode, which
     * matters for a model already placed in a HashSet or used as a map key.
     */
    private final Calendar calendar;

    public LocationModel(String address, LatLng latLng, Calendar calendar) {
        this.address = address;
        this.latLng = latLng;
        this.calendar = calendar;
    }

    public final String getAddress() {
        return address;
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final Calendar getCalendar() {
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationModel)) return false;
        LocationModel other = (LocationModel) o;
        // With Objects.equals a null field equals only null. Calendar equality also compares the
        // time zone and other settings, not just the instant.
        return Objects.equals(address, other.address) && Objects.equals(latLng, other.latLng)
                && Objects.equals(calendar, other.calendar);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(address, latLng, calendar);
    }
}
