/*
 * Bridges Android property animation to a LatLngInterpolator: ObjectAnimator calls evaluate with
 * the eased fraction and both endpoints, and the interpolator computes the in-between LatLng.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import android.animation.TypeEvaluator;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

final class LatLngEvaluator implements TypeEvaluator<LatLng> {
    final LatLngInterpolator latLngInterpolator;

    @Override
    public final LatLng evaluate(float interpolation, LatLng startValue, LatLng endValue) {
        // Fails fast if the animator hands over a null endpoint, rather than letting the
        // interpolator dereference it.
        Intrinsics.checkExpressionValueIsNotNull(startValue, "startValue");
        Intrinsics.checkExpressionValueIsNotNull(endValue, "endValue");
        return this.latLngInterpolator.interpolate(interpolation, startValue, endValue);
    }

    LatLngEvaluator(LatLngInterpolator latLngInterpolator) {
        this.latLngInterpolator = latLngInterpolator;
    }

}
