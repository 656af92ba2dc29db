/*
 * Drives the place picker screen end to end under Robolectric, starting from the route screen's
 * source button and ending with the picked place shown back on that screen. The nested Geo shadow
 * replaces the platform geocoder so each map centre gets a predictable address, and one latitude
 * is made slow so that results arrive out of order. The helpers share the map field and the main
 * looper. open() must run before shown() because only open() captures the GoogleMap, and settle()
 * wraps the steps whose outcome is a geocode that finishes off the main thread.
 */
package com.example.myapplication;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.Activity.RESULT_OK;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.RouteNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registering Geo here applies it to every test in the class, so no real geocoder service is
 * needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacePickerTest.Geo.class)
public class PlacePickerTest {
    /** Plays the platform geocoder: a sub-locality north of 50°, a sub-admin area north of 40°, an admin area always; slow at 30°. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Robolectric calls this in place of Geocoder.getFromLocation and gets back one address
         * whose first line is the point with two decimals, so 51.5, -0.12 becomes "51.50 -0.12".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
            // The 300 ms delay at latitude 30 makes that lookup end after a lookup for latitude 45
            // that started later, which the test uses to check that a stale result is not shown.
            if (lat == 30) Thread.sleep(300);
            Address a = new Address(Locale.US);
            if (lat > 50) a.setSubLocality("Soho");
            if (lat > 40) a.setSubAdminArea("Gard");
            // The admin area is always set, so a point at or south of 40°, such as 36.8, shows
            // "Tunis" as its name.
            a.setAdminArea("Tunis");
            a.setAddressLine(0, String.format(Locale.US, "%.2f %.2f", lat, lng));
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Filled by the getMapAsync callback in open(); shown() reads the camera from it.
     */
    private GoogleMap map;

    private static void idle() {
        // Runs the tasks already due on the main looper, such as posted UI updates, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix, two minutes after the last (the picker asks for one every two minutes). */
    private void fix(double lat, double lng) {
        // Moving the looper clock first also moves SystemClock, so the timestamp below is newer
        // than the last fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Location l = new Location(GPS_PROVIDER);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    /** Runs a step, then waits until the background geocode of the map centre has shown (the dot appears). */
    private static void settle(MainActivity a, Runnable step) throws InterruptedException {
        // The dot is hidden before the step, so seeing it visible again proves that this step's
        // geocode, not an earlier one, has reached the screen.
        View dot = a.findViewById(R.id.dote_marker);
        dot.setVisibility(View.INVISIBLE);
        step.run();
        // Polls for at most about five seconds (500 rounds of 10 ms) and idles the main looper
        // each round, so results posted from the background thread get delivered.
        for (int i = 0; i < 500 && dot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    /** The camera and the card: "lat lng zoom: name, address". */
    private String shown(MainActivity a) {
        CameraPosition c = map.getCameraPosition();
        // The card must be showing; before any fix it is gone, as the test checks after the first
        // location click.
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_map).getVisibility());
        // For example, a fix at 51.5, -0.12 at zoom 15 reads "51.5 -0.12 15.0: Soho, 51.50 -0.12".
        return c.target.latitude + " " + c.target.longitude + " " + c.zoom + ": "
                + ((TextView) a.findViewById(R.id.tv_place_name)).getText() + ", "
                + ((TextView) a.findViewById(R.id.tv_place_adress)).getText();
    }

    private MainActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, with the intent carrying
        // whatever extras the route screen put in its request.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // Idling delivers the map callback, so map is set before open() returns.
        idle();
        return a;
    }

    @Test
    public void pickerFollowsFixMovesAndSearchAndReturnsThePlaceToRouteNavigation() throws Exception {
        // Granting both location permissions and enabling GPS lets the picker receive simulated
        // fixes.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        RouteNavActivity route = Robolectric.buildActivity(RouteNavActivity.class).setup().get();
        route.findViewById(R.id.btn_source_location).performClick();
        // The picker is opened with the exact intent the route screen asked for, and that request
        // is used again later to deliver the result.
        ShadowActivity.IntentForResult asked = shadowOf(route).getNextStartedActivityForResult();
        MainActivity a = open(asked.intent);
        a.findViewById(R.id.iv_getlocation).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.card_map).getVisibility());
        // The first fix moves the camera to 51.5, -0.12 at zoom 15; a latitude above 50 makes the
        // name the sub-locality.
        settle(a, () -> fix(51.5, -0.12));
        assertEquals("51.5 -0.12 15.0: Soho, 51.50 -0.12", shown(a));
        // Two quick camera moves: the slow geocode for 30° is still running when the one for 45°
        // finishes, so settle returns on the 45° address.
        settle(a, () -> {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0, 4.0)));
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(45.0, 4.0)));
        });
        // Waiting longer than the 300 ms delay lets the stale 30° result arrive; the assertion
        // below shows it did not replace the 45° address.
        Thread.sleep(400);
        // After the map has been moved, a new fix does not pull the camera back, so the shown
        // place stays at 45, 4.
        fix(52.0, 1.0);
        assertEquals("45.0 4.0 15.0: Gard, 45.00 4.00", shown(a));

        a.findViewById(R.id.linner_searchview).performClick();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        // The autocomplete result carries the name Carthage, but the card shows the geocoded name
        // for 36.8, which is only the admin area "Tunis".
        settle(a, () -> shadowOf(a).receiveResult(search, RESULT_OK, new Intent().putExtra("place",
                Place.builder().setName("Carthage").setLatLng(new LatLng(36.8, 10.2)).build())));
        assertEquals("36.8 10.2 15.0: Tunis, 36.80 10.20", shown(a));
        // The location button returns to the latest fix, 52, 1, not the first one.
        settle(a, () -> a.findViewById(R.id.iv_getlocation).performClick());
        assertEquals("52.0 1.0 15.0: Soho, 52.00 1.00", shown(a));

        View pick = a.findViewById(R.id.tv_pick_location_google_map);
        // Without a calling activity the pick button does not finish the screen; once the caller
        // is set, the same click finishes it with a result.
        pick.performClick();
        assertFalse(a.isFinishing());
        shadowOf(a).setCallingActivity(route.getComponentName());
        pick.performClick();
        assertTrue(a.isFinishing());
        // The picker's result code and intent are handed back to the route screen by hand, which
        // then shows the name, the address line and the coordinates with three decimals.
        shadowOf(route).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("Soho 52.00 1.00 Lat:52.000  Lng:1.000", ((TextView) route.findViewById(R.id.tv_source_name)).getText()
                + " " + ((TextView) route.findViewById(R.id.tv_source_address)).getText()
                + " " + ((TextView) route.findViewById(R.id.tv_source_latlng)).getText());
    }
}
