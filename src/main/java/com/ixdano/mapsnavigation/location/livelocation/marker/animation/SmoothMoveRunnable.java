/*
 * Moves a marker toward a target by re-posting itself on a Handler. Each run derives progress from
 * the clock time since start, eases it, and places the marker at the interpolated position.
 * MarkerAnimator makes the first post, and the runnable keeps re-posting itself until progress
 * reaches 1. The elapsed time, progress and eased fraction are kept in fields that each run
 * overwrites, so values set through the setters last only until the next run.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class SmoothMoveRunnable implements Runnable {
    private long elapsed;
    private float progress;
    private float interpolatedFraction;
    final long start;
    final float durationInMs;
    final AccelerateDecelerateInterpolator interpolator;
    final Marker marker;
    final com.ixdano.mapsnavigation.location.livelocation.marker.animation.LatLngInterpolator latLngInterpolator;
    final LatLng startPosition;
    final LatLng finalPosition;
    final Handler handler;

    SmoothMoveRunnable(long start, float durationInMs, AccelerateDecelerateInterpolator interpolator, Marker marker, LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng finalPosition, Handler handler) {

        this.start = start;
        this.durationInMs = durationInMs;
        this.interpolator = interpolator;
        this.marker = marker;
        this.latLngInterpolator = latLngInterpolator;
        this.startPosition = startPosition;
        this.finalPosition = finalPosition;
        this.handler = handler;
    }

    public final long getElapsed() {
        return this.elapsed;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getInterpolatedFraction() {
        return this.interpolatedFraction;
    }

    @Override
    public void run() {
        // Progress is clamped at 1, so the last frame lands on the final position. For example,
        // 250 ms into a 1000 ms run gives progress 0.25, which eases to about 0.146.
        elapsed = SystemClock.uptimeMillis() - this.start;
        progress = Math.min(1f, (float) this.elapsed / this.durationInMs);
        this.interpolatedFraction = interpolator.getInterpolation(this.progress);
        Intrinsics.checkExpressionValueIsNotNull(startPosition, "startPosition");
        // Because progress comes from the clock rather than a frame count, a late frame skips
        // ahead instead of slowing the animation.
        marker.setPosition(latLngInterpolator.interpolate(this.interpolatedFraction, startPosition, finalPosition));
        // Re-post roughly every frame until the animation is complete
        if (this.progress < 1) {
            handler.postDelayed(this, 16L);
        }
    }

    public final void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final void setInterpolatedFraction(float interpolatedFraction) {
        this.interpolatedFraction = interpolatedFraction;
    }

}
