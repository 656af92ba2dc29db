/*
 * Mutable event payload carrying a Google Places Place, which setPlace can replace after
 * construction.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

import com.google.android.libraries.places.api.model.Place;

public final class PlaceHolder {
    private Place place;

    public PlaceHolder(Place place) {
        this.place = place;
    }

    public final Place getPlace() {
        return this.place;
    }

    public final void setPlace(Place place) {
        this.place = place;
    }
}
