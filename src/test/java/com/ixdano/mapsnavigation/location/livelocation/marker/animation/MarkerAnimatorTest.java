/*
 * Checks that the three marker animations in MarkerAnimator each end exactly on the target, and
 * that the linear and spherical interpolators blend two points as expected. Markers are built
 * directly from options, so no map is needed, and the looper clock is advanced far enough for
 * every animation to finish.
 */
package com.ixdano.mapsnavigation.location.livelocation.marker.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MarkerAnimatorTest {

    private static Marker marker(LatLng at) {
        // Each call gives an independent marker, so the three animations do not share a position.
        return new Marker(new MarkerOptions().position(at), new ArrayList<>());
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-9 degrees absorbs floating-point rounding but still requires the exact
        // end point.
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    @Test
    public void threeWaysBringTheMarkerToItsEnd() {
        LatLng from = new LatLng(10, 20), to = new LatLng(12, 25);
        Marker gb = marker(from), hc = marker(from), ics = marker(from);
        boolean[] ended = {false};
        MarkerAnimator.INSTANCE.animateMarkerToGB(gb, to, new LatLngInterpolator.LinearInterpolator());
        MarkerAnimator.INSTANCE.animateMarkerToHC(hc, to, new LatLngInterpolator.SphericalInterpolator());
        // The end callback is a Kotlin function type, so the Java lambda must return
        // Unit.INSTANCE.
        MarkerAnimator.INSTANCE.animateMarkerToICS(ics, to, new LatLngInterpolator.SphericalInterpolator(), () -> {
            ended[0] = true;
            return Unit.INSTANCE;
        });
        // Four seconds of looper time is enough for all three animations to finish, and ended
        // proves that the ICS variant's callback ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertAt(to, gb.getPosition());
        assertAt(to, hc.getPosition());
        assertAt(to, ics.getPosition());
        assertTrue(ended[0]);
    }

    @Test
    public void interpolatorsBlendAsDescribed() {
        LatLngInterpolator linear = new LatLngInterpolator.LinearInterpolator();
        LatLngInterpolator spherical = new LatLngInterpolator.SphericalInterpolator();
        // Linear blend: a quarter of the way from 10, 30 to 20, 40 is 10 + 0.25 × 10 = 12.5 and 30
        // + 0.25 × 10 = 32.5.
        assertAt(new LatLng(12.5, 32.5), linear.interpolate(0.25f, new LatLng(10, 30), new LatLng(20, 40)));
        // On the equator the great-circle midpoint of 0° and 90° longitude is 45°; between two
        // points at 45° north, the midpoint bulges toward the pole, to about 54.7356°.
        assertAt(new LatLng(0, 45), spherical.interpolate(0.5f, new LatLng(0, 0), new LatLng(0, 90)));
        assertAt(new LatLng(54.735610317, 45), spherical.interpolate(0.5f, new LatLng(45, 0), new LatLng(45, 90)));
        LatLng same = new LatLng(1, 2);
        // Equal points return the start object itself rather than a new LatLng.
        assertSame(same, spherical.interpolate(0.5f, same, new LatLng(1, 2)));
    }
}
