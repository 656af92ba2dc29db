/*
 * Offers three ways to move a map marker from its current position to a target, each leaving the
 * in-between positions to a LatLngInterpolator. animateMarkerToGB drives a SmoothMoveRunnable
 * through a Handler for one second with accelerate-decelerate easing. animateMarkerToHC runs a
 * ValueAnimator with a MarkerUpdateListener for three seconds. animateMarkerToICS animates the
 * marker's position property with an ObjectAnimator and a LatLngEvaluator for one second, then
 * calls onEnd. Each call starts a new, independent animation.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MarkerAnimator {
    public static final MarkerAnimator INSTANCE = new MarkerAnimator();

    private MarkerAnimator() {
    }

    public final void animateMarkerToGB(Marker marker, LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        Intrinsics.checkParameterIsNotNull(marker, "marker");
        Intrinsics.checkParameterIsNotNull(finalPosition, "finalPosition");
        Intrinsics.checkParameterIsNotNull(latLngInterpolator, "latLngInterpolator");
        // The start is read once, so every frame interpolates from the same origin; reading the
        // marker on each frame would compound the movement.
        final LatLng startPosition = marker.getPosition();

        // A Handler built this way binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread that owns the marker.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float durationInMs = 1000f;

        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new SmoothMoveRunnable(start, durationInMs, interpolator, marker, latLngInterpolator, startPosition, finalPosition, handler));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void animateMarkerToHC(Marker marker, LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        Intrinsics.checkParameterIsNotNull(marker, "marker");
        Intrinsics.checkParameterIsNotNull(finalPosition, "finalPosition");
        Intrinsics.checkParameterIsNotNull(latLngInterpolator, "latLngInterpolator");
        final LatLng startPosition = marker.getPosition();

        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new MarkerUpdateListener(latLngInterpolator, startPosition, finalPosition, marker));
        // The listener reads getAnimatedFraction, so only the 0-to-1 progress over the 3000 ms
        // duration matters, not these values.
        valueAnimator.setFloatValues(0, 1); // Ignored.
        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void animateMarkerToICS(Marker marker, LatLng finalPosition,
                                         final LatLngInterpolator latLngInterpolator, Function0<Unit> onEnd) {
        Intrinsics.checkParameterIsNotNull(marker, "marker");
        Intrinsics.checkParameterIsNotNull(finalPosition, "finalPosition");
        Intrinsics.checkParameterIsNotNull(latLngInterpolator, "latLngInterpolator");
        Intrinsics.checkParameterIsNotNull(onEnd, "onEnd");
        TypeEvaluator<LatLng> typeEvaluator = new LatLngEvaluator(latLngInterpolator);
        // Property.of finds the marker's position getter and setter by name. With a single target
        // value, the animator takes the starting point from the current position.
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
                animator.setDuration(1000);
        animator.start();
        animator.addListener(new AnimationEndListener(onEnd));
    }
}
