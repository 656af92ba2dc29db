/*
 * Robolectric tests cover the main screen's route-navigation and nearby lists and the permission
 * and GPS checks behind sharing the location. open() builds each screen and records its
 * controller, so that close() destroys it after the test. Items are clicked through their view
 * holders, and opened() reduces the started intent to a string that can be compared. gpsFix()
 * turns GPS on and sends a fix at 51.5, -0.12, which the share text is expected to contain.
 * answer() replays the system permission screen by replying to the screen's request intent.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.data.model.MenuItem2;
import com.ixdano.mapsnavigation.location.livelocation.events.ModelHolder;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTabsTest {
    /**
     * The application and its location manager are shared by the helpers, so the fix from gpsFix()
     * reaches every screen the test opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds controllers opened during a test, in order, for close() to destroy.
     */
    private final List<ActivityController<MainTabbedActivity>> screens = new ArrayList<>();

    /** Closes the screens, so that their tabs stop answering events sent in later tests. */
    @After
    public void close() {
        for (ActivityController<MainTabbedActivity> c : screens) c.destroy();
    }

    private MainTabbedActivity open() {
        ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    private static RecyclerView list(MainTabbedActivity a, int fragment) {
        return a.findViewById(fragment);
    }

    /** What a started intent opens: a screen of the app, the text shared, or the action and address. */
    static String opened(Intent i) {
        // An explicit component is checked first and gives the short class name. A chooser gives
        // the text it shares. Anything else gives the action and data string, written as "null"
        // when there is no data.
        if (i.getComponent() != null) return i.getComponent().getShortClassName();
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        return i.getAction() + " " + i.getDataString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, and the click would
     * then throw a NullPointerException.
     */
    private void click(MainTabbedActivity a, RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void gpsFix() {
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * The tall h1000dp screen lets all nine rows be laid out, so each has a view holder to read
     * and click.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void navigationTabRunsEachOfItsNineItemsAfterTheInterstitial() {
        // Permission and a GPS fix are set before opening, so the share and my-location rows
        // produce their intents directly.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gpsFix();
        MainTabbedActivity a = open();
        RecyclerView rv = list(a, R.id.fr_route_nav);
        String[] names = {"Route Finder", "Route Navigation", "Live Traffic Map", "My Favourite Places",
                "Voice Navigation", "Share My Location", "My Location", "Distance Calculator", "Compass"};
        int[] icons = {R.drawable.ic_route_finder, R.drawable.ic_route_nav, R.drawable.ic_traffic,
                R.drawable.fav_locaction, R.drawable.d_voice_micro, R.drawable.ic_share_location,
                R.drawable.ic_my_position, R.drawable.ic_distance_calc, R.drawable.ic_compass};
        String[] opens = {"android.intent.action.VIEW null", ".ui.view2.RouteNavActivity",
                ".ui.view2.LiveEarthMapActivity", ".ui.view2.SavedPlacesActivity", ".ui.view2.VoiceNavActivity",
                "This is my location\nhttp://maps.google.com/maps?q=loc:51.5,-0.12",
                "android.intent.action.VIEW http://maps.google.com/maps?q=Current+Location&iwloc=A&hl=es",
                ".ui.view2.DistanceCalcActivity", ".ui.view2.DirectionCompassActivity"};
        assertEquals(9, rv.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
            click(a, rv, i);
            // Each row must start exactly one intent; the assertNull shows that no second intent
            // was queued.
            assertEquals(names[i], opens[i], opened(shadowOf(a).getNextStartedActivity()));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void itemRunsAtOnceWithNoAdLoadedElseWhenTheAdCloses() {
        // The screen is only created, not started. The first event starts the compass screen at
        // once. After the looper runs, a second event starts nothing until the looper runs again,
        // and then the compass screen starts exactly once.
        ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).create();
        screens.add(c);
        MainTabbedActivity a = c.get();
        ModelHolder compass = new ModelHolder(new MenuItem2(R.drawable.ic_compass, "Compass", 18));
        a.onPlaceClickEvent(compass);
        assertEquals(".ui.view2.DirectionCompassActivity", opened(shadowOf(a).getNextStartedActivity()));
        idle();
        a.onPlaceClickEvent(compass);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle();
        assertEquals(".ui.view2.DirectionCompassActivity", opened(shadowOf(a).getNextStartedActivity()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void nearbyTabListsThirtySixSortedCategoriesAndSearchesTheMapsApp() {
        ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        // recreate() returns the same controller, so c.get() is the new screen, and the list is
        // checked after recreation.
        screens.add(c.recreate());
        idle();
        MainTabbedActivity a = c.get();
        RecyclerView rv = list(a, R.id.fr_nearby);
        List<String> names = new ArrayList<>();
        // Every item must carry id 101; names must already be in natural String order, as
        // sort(null) checks, with 36 in all and "ATM" first.
        for (Object item : ((BaseAdapter<?, ?>) rv.getAdapter()).getData()) {
            assertEquals(101, ((MenuItem2) item).getId());
            names.add(((MenuItem2) item).getName());
        }
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(36, names.size());
        assertEquals(sorted, names);
        assertEquals("ATM", names.get(0));
        click(a, rv, 0);
        // Clicking a category must open a geo query for its name.
        assertEquals("android.intent.action.VIEW geo:0,0?q=ATM", opened(shadowOf(a).getNextStartedActivity()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private void shareMyLocation(MainTabbedActivity a) {
        a.onPlaceClickEvent(new ModelHolder(new MenuItem2(R.drawable.ic_share_location, "Share My Location", 16)));
        idle();
    }

    /** Plays the system permission screen: answers the screen's last request with one result for all. */
    private void answer(MainTabbedActivity a, int result, boolean rationale) {
        // Takes the request intent started for a result; the next call drops the same intent from
        // the plain started queue, so later checks do not see it.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        String[] perms = req.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The rationale flag is set before replying, since after a denial it decides whether a
        // Retry or a Grant button is offered.
        for (String p : perms) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        // A result of 0 is PERMISSION_GRANTED and is also granted on the application; -1 is a
        // denial. The two-entry result array matches the two location permissions.
        if (result == 0) shadowOf(app).grantPermissions(perms);
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        // Idling for a second lets delayed posts after the reply run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextView button(View v, String text) {
        // Searches the view tree depth-first and returns the first TextView with exactly this
        // text, or null when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void refusedPermissionOffersRetryThenGrantOpensSettingsThenShares() {
        gpsFix();
        MainTabbedActivity a = open();
        shareMyLocation(a);
        answer(a, -1, true);
        // A denial with rationale offers Retry, which asks again; a denial without rationale
        // offers Grant, which opens this package's app-details settings.
        button(a.getWindow().getDecorView(), "Retry").performClick();
        answer(a, -1, false);
        button(a.getWindow().getDecorView(), "Grant").performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(),
                opened(shadowOf(a).getNextStartedActivity()));
        shareMyLocation(a);
        // Once granted, sharing must put the fix's coordinates in the shared text and start
        // nothing else.
        answer(a, 0, false);
        assertEquals("This is my location\nhttp://maps.google.com/maps?q=loc:51.5,-0.12",
                opened(shadowOf(a).getNextStartedActivity()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareWithGpsOffOffersTheLocationSettings() {
        // With permission granted but GPS off, sharing must show the "GPS not enabled" dialog. Its
        // positive button starts the location settings for a result with request code 86.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        MainTabbedActivity a = open();
        shareMyLocation(a);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS not enabled", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(86, settings.requestCode);
    }
}
