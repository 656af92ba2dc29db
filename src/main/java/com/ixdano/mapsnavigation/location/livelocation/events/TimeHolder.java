/*
 * Immutable event payload carrying one total time value as a long.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

public final class TimeHolder {
    private final long totalTime;

    public TimeHolder(long totalTime) {
        this.totalTime = totalTime;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }
}
