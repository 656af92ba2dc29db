/*
 * Immutable event payload wrapping one MenuItem2 model; null is accepted and returned unchanged.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

import com.ixdano.mapsnavigation.location.livelocation.data.model.MenuItem2;

public final class ModelHolder {
    private final MenuItem2 mObject;

    public ModelHolder(MenuItem2 mObject) {
        this.mObject = mObject;
    }

    public final MenuItem2 getMObject() {
        return this.mObject;
    }
}
