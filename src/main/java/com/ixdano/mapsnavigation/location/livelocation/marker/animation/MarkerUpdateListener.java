/*
 * Applies a ValueAnimator's progress to a map marker: on each frame it maps the animated fraction
 * onto a position between a fixed start and end point, using the given LatLngInterpolator.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final com.ixdano.mapsnavigation.location.livelocation.marker.animation.LatLngInterpolator latLngInterpolator;
    final LatLng startPosition;
    final LatLng finalPosition;
    final Marker marker;

    MarkerUpdateListener(LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng finalPosition, Marker marker) {

        this.latLngInterpolator = latLngInterpolator;
        this.startPosition = startPosition;
        this.finalPosition = finalPosition;
        this.marker = marker;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        Intrinsics.checkExpressionValueIsNotNull(animation, "animation");
        // The fraction comes from elapsed time and easing, not from the animator's float values.
        // Halfway through the 3000 ms run, the default easing gives 0.5, which puts a linearly
        // interpolated marker at the midpoint.
        float fraction = animation.getAnimatedFraction();
        Intrinsics.checkExpressionValueIsNotNull(startPosition, "startPosition");
        marker.setPosition(latLngInterpolator.interpolate(fraction, startPosition, finalPosition));
    }

}
