/*
 * Immutable event payload carrying one integer position, fixed at construction.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

public final class IndexHolder {
    private final int position;

    public IndexHolder(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }
}
