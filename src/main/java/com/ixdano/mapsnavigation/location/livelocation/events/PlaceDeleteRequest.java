/*
 * Immutable event payload pairing a saved location with a list position and a flag telling the
 * receiver whether to delete it; no field is checked, so the place may be null.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

import com.ixdano.mapsnavigation.location.livelocation.data.model.LocationModel;

public final class PlaceDeleteRequest {
    private final boolean doDelete;
    private final LocationModel place;
    private final int position;

    public PlaceDeleteRequest(LocationModel place, boolean doDelete, int position) {
        this.place = place;
        this.doDelete = doDelete;
        this.position = position;
    }

    public final boolean getDoDelete() {
        return this.doDelete;
    }

    public final LocationModel getPlace() {
        return this.place;
    }

    public final int getPosition() {
        return this.position;
    }
}
