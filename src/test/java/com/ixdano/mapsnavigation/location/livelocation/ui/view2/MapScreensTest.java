/*
 * Robolectric tests cover the live traffic map, the distance and area calculators, and the
 * street-view tab of the main screen. Helpers get the GoogleMap through a fragment's async
 * callback, read the map's marker and polyline lists by reflection, feed place-picker results back
 * as activity results and synthesize touch gestures. idle() advances the main looper clock by four
 * seconds rather than only draining it, so delayed posts and async map callbacks finish before
 * assertions. Tests read a marker list once and check it again later, so they depend on it
 * reflecting later changes.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixdano.mapsnavigation.location.livelocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Advancing the clock, not just idling, also runs tasks posted with a delay of up to four
     * seconds.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * The one-slot array lets the lambda store the map; idle() runs the callback, and the result
     * stays null if the callback has not fired by then.
     */
    static GoogleMap map(FragmentManager fm, int id) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fm.findFragmentById(id)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Returns the named field of the map object as a list; the caller picks the element type,
     * which is not checked.
     */
    static <T> List<T> all(GoogleMap map, String field) {
        return ReflectionHelpers.getField(map, field);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, expects it to wrap another under EXTRA_INTENT, and returns the
     * wrapped intent's data string; throws if nothing was started.
     */
    static String streetView(Activity a) {
        return ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    /**
     * Delivers a successful result holding a Place under "place" for the given request code, as
     * the autocomplete screen would, then idles.
     */
    static void pick(Activity a, int request, LatLng at) {
        shadowOf(a).callOnActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("place", Place.builder().setLatLng(at).build()));
        idle();
    }

    /**
     * The map container's layout weight, which the street-view tab's size button toggles.
     */
    static float weight(Activity a) {
        return ((LinearLayout.LayoutParams) a.findViewById(R.id.rl_map_container).getLayoutParams()).weight;
    }

    /**
     * Sends one event per offset at the same y: the first is DOWN, the last is UP and any between
     * are MOVE. Example: offsets 0, 30, 60, 60 give DOWN at x, MOVE at x+30, MOVE at x+60, UP at
     * x+60, a 60-pixel drag; offsets 0, 0 are a tap. A single offset sends only DOWN, since index
     * 0 is tested first.
     */
    static void touch(View v, float x, float y, float... dx) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dx.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dx.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x + dx[i], y, 0));
        }
    }

    /**
     * getChildAt for indexes 0 to 4 below needs all five map-type buttons attached, and a
     * RecyclerView only holds views for items it has laid out.
     */
    @Test
    @Config(qualifiers = "w900dp")
    public void liveTrafficMap() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS starts off, so once permission is granted the screen is expected to open the
        // location source settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LiveEarthMapActivity a = Robolectric.buildActivity(LiveEarthMapActivity.class).setup().get();
        // Accepting the first alert dialog must lead to a permission request made with
        // REQUEST_LOCATION.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(LiveEarthMapActivity.REQUEST_LOCATION, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // new int[2] holds two zeros, PERMISSION_GRANTED for both permissions.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        GoogleMap map = a.getMMap();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        RecyclerView types = a.findViewById(R.id.rv_btn);
        int[] expected = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE,
                GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NONE};
        // Clicking from index 4 down to 0 must set, each time, the map type at the same index of
        // expected, ending on the normal type.
        for (int i = 4; i >= 0; i--) {
            types.getChildAt(i).performClick();
            idle();
            assertEquals(expected[i], map.getMapType());
        }
        a.findViewById(R.id.btn_traffic).performClick();
        assertTrue(map.isTrafficEnabled());
        a.findViewById(R.id.btn_traffic).performClick();
        assertFalse(map.isTrafficEnabled());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Fixes arrive at latitude 48.8584 and then 10; the camera is expected to stay on the
        // first at zoom 15, so only the first fix moves the camera.
        for (double lat : new double[]{48.8584, 10}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(2.2945);
            shadowOf(lm).simulateLocation(fix);
            idle();
        }
        assertEquals(new LatLng(48.8584, 2.2945), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        // The button toggles: the first click tilts the camera to 70 and labels itself "2D", the
        // second returns tilt to 0 and "3D".
        a.findViewById(R.id.btn_tow_dee).performClick();
        assertEquals("2D", text(a, R.id.btn_tow_dee));
        assertEquals(70f, map.getCameraPosition().tilt, 0);
        a.findViewById(R.id.btn_tow_dee).performClick();
        assertEquals("3D", text(a, R.id.btn_tow_dee));
        assertEquals(0f, map.getCameraPosition().tilt, 0);
        a.findViewById(R.id.btn_street_view).performClick();
        // The street-view intent must carry the coordinates of the first fix.
        assertEquals("google.streetview:cbll=48.8584,2.2945", streetView(a));

        // Two search results at latitudes 40 and 41 leave one marker, at the second place, with
        // the camera there at zoom 17, so each result replaces the previous marker.
        for (double lat : new double[]{40.0, 41.0}) {
            a.findViewById(R.id.btn_search).performClick();
            // The click starts the search screen, and receiveResult answers that same intent.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("PlaceName", "P")
                    .putExtra("PlaceAddress", "A").putExtra("PlaceLatitude", lat).putExtra("PlaceLongitude", 2.0));
        }
        List<Marker> markers = all(map, "markers");
        assertEquals(1, markers.size());
        assertEquals(new LatLng(41, 2), markers.get(0).getPosition());
        assertEquals(new LatLng(41, 2), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void distanceCalculator() {
        // visible() attaches the window so the map fragment's view is laid out and has the size
        // the touch helpers aim at.
        DistanceCalcActivity a = Robolectric.buildActivity(DistanceCalcActivity.class).setup().visible().get();
        GoogleMap map = map(a.getSupportFragmentManager(), R.id.map);
        List<Marker> markers = all(map, "markers");
        Polyline line = MapScreensTest.<Polyline>all(map, "polylines").get(0);
        // Default markers are expected about 12 km apart. The label is built with %6.3f, so 12.008
        // fills all six places and only the two literal spaces precede it.
        assertEquals(new LatLng(-33.9046, 151.1550), markers.get(0).getPosition());
        assertEquals("The markers are  12.008km apart.", text(a, R.id.tv_distance));

        Marker b = markers.get(1);
        map.moveCamera(CameraUpdateFactory.newLatLng(b.getPosition()));
        View frame = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // With the camera centred on the second marker, a 60-pixel drag from the centre must move
        // that marker east past 151.2480, make the polyline follow it, and keep the distance in
        // the 10 to 19 km range.
        touch(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0, 30, 60, 60);
        assertTrue(b.getPosition().longitude > 151.2480);
        assertEquals(Arrays.asList(markers.get(0).getPosition(), b.getPosition()), line.getPoints());
        assertTrue(text(a, R.id.tv_distance).matches("The markers are  1\\d\\.\\d{3}km apart\\."));

        // A tap on the first marker must start place autocomplete with request code 4003. The
        // picked place moves that marker, redraws the line and rewrites the label from
        // Location.distanceBetween in metres divided by 1000.
        map.moveCamera(CameraUpdateFactory.newLatLng(markers.get(0).getPosition()));
        touch(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0, 0);
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4003, search.requestCode);
        assertEquals(AutocompleteActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("place", Place.builder().setLatLng(new LatLng(-33.87, 151.21)).build()));
        idle();
        LatLng at = markers.get(0).getPosition();
        assertEquals(-33.87, at.latitude, 1e-9);
        assertEquals(151.21, at.longitude, 1e-9);
        assertEquals(Arrays.asList(at, b.getPosition()), line.getPoints());
        float[] metres = new float[1];
        Location.distanceBetween(at.latitude, at.longitude, b.getPosition().latitude, b.getPosition().longitude, metres);
        assertEquals(String.format("The markers are  %6.3fkm apart.", metres[0] / 1000.0), text(a, R.id.tv_distance));

        // A tap on the second marker must use request code 4004 instead.
        map.moveCamera(CameraUpdateFactory.newLatLng(b.getPosition()));
        touch(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0, 0);
        assertEquals(4004, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void distanceTextUnits() {
        DistanceCalcActivity a = Robolectric.buildActivity(DistanceCalcActivity.class).setup().get();
        idle();
        // Putting the second point on the first marker's default position must give zero, shown as
        // "   0.000mm" with one pad space to reach six places. 0.001 degrees of latitude further
        // north must give about 110 m, in the unit "m".
        pick(a, 4004, new LatLng(-33.9046, 151.1550));
        assertEquals("The markers are   0.000mm apart.", text(a, R.id.tv_distance));
        pick(a, 4004, new LatLng(-33.9036, 151.1550));
        assertTrue(text(a, R.id.tv_distance).matches("The markers are  110\\.\\d{3}m apart\\."));
    }

    @Test
    public void areaCalculatorOpensWithToolbarAndMap() {
        AreaCalcActivity a = Robolectric.buildActivity(AreaCalcActivity.class).setup().get();
        // The toolbar is expected to show the activity's title, and the map fragment must deliver
        // a map.
        assertEquals(a.getTitle(), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(map(a.getSupportFragmentManager(), R.id.map));
    }

    @Test
    public void streetViewTab() {
        ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        MainTabbedActivity a = c.get();
        // The street-view tab holds the map and the panorama in its own child fragment manager, so
        // both are looked up there.
        FragmentManager fm = a.getSupportFragmentManager().findFragmentById(R.id.fr_three_dee).getChildFragmentManager();
        GoogleMap map = map(fm, R.id.fr_map);
        StreetViewPanorama[] pano = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) fm.findFragmentById(R.id.fr_panorama)).getStreetViewPanoramaAsync(p -> pano[0] = p);
        idle();
        // On launch the camera target and the first marker must match the panorama's position,
        // with the no-preview text visible.
        LatLng first = pano[0].getLocation().position;
        assertEquals(first, map.getCameraPosition().target);
        assertEquals(first, MapScreensTest.<Marker>all(map, "markers").get(0).getPosition());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_preview).getVisibility());

        ((ViewPager) a.findViewById(R.id.vp_container)).setCurrentItem(2);
        // A random place may land on the current spot, so the item is clicked up to ten times
        // until the panorama moves.
        for (int i = 0; i < 10 && first.equals(pano[0].getLocation().position); i++) {
            shadowOf(a).clickMenuItem(R.id.action_random_place);
        }
        assertNotEquals(first, pano[0].getLocation().position);
        assertEquals(pano[0].getLocation().position, map.getCameraPosition().target);

        LatLng before = map.getCameraPosition().target;
        // Tapping the map at (10, 10) must move both the panorama and the camera to the same new
        // spot while keeping exactly one marker.
        touch(fm.findFragmentById(R.id.fr_map).getView(), 10, 10, 0, 0);
        assertNotEquals(before, map.getCameraPosition().target);
        assertEquals(pano[0].getLocation().position, map.getCameraPosition().target);
        assertEquals(1, MapScreensTest.<Marker>all(map, "markers").size());

        // Each click toggles the map weight between 2 and 4 and switches the arrow icon to match.
        ImageView size = a.findViewById(R.id.ib_map_size);
        size.performClick();
        assertEquals(2f, weight(a), 0);
        assertEquals(R.drawable.ic_arrow_up, shadowOf(size.getDrawable()).getCreatedFromResId());
        size.performClick();
        assertEquals(4f, weight(a), 0);
        assertEquals(R.drawable.ic_arrow_dn, shadowOf(size.getDrawable()).getCreatedFromResId());

        // Full screen must open street view at the panorama's exact coordinates and leave the
        // weight at 4.
        a.findViewById(R.id.ib_full_screen).performClick();
        LatLng p = pano[0].getLocation().position;
        assertEquals("google.streetview:cbll=" + p.latitude + "," + p.longitude, streetView(a));
        assertEquals(4f, weight(a), 0);
        c.destroy();
    }
}
