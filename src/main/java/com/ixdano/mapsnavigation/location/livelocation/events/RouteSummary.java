/*
 * Immutable summary of a route: total time as a long, speed and distance as doubles, stored
 * exactly as given with no unit conversion or validation.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

public final class RouteSummary {
    private final long totalTime;
    private final double speed;
    private final double distance;

    public RouteSummary(long totalTime, double speed, double distance) {
        this.totalTime = totalTime;
        this.speed = speed;
        this.distance = distance;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final double getSpeed() {
        return this.speed;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }
}
