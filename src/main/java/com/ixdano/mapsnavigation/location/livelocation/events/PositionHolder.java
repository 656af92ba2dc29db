/*
 * Immutable event payload with a single integer position set at construction.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

public final class PositionHolder {
    private final int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }
}
