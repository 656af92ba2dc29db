/*
 * Robolectric tests that open RouteNavActivity, SavedPlacesActivity and VoiceNavActivity, click
 * their controls, and check the views, toasts, confirmation dialogs and intents that follow. The
 * place picker never runs. pick() pops the MainActivity intent a screen started for a result and
 * answers it with name, address and coordinate extras, and the voice test answers the speech
 * recognizer in the same way. For route and saved-place navigation, the tests assert that nothing
 * has started right after the click and that the intent appears only after idle(), so a start made
 * straight from the click handler would fail them. The saved-places test destroys one activity
 * instance and opens a fresh one, to show that the list survives a restart.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.ixdano.mapsnavigation.location.livelocation.ui.view2.NavigationTabsTest.idle;
import static com.ixdano.mapsnavigation.location.livelocation.ui.view2.NavigationTabsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.MainActivity;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Route navigation, favourite places and voice navigation; the place picker is played by its result. */
@RunWith(RobolectricTestRunner.class)
public class PlaceScreensTest {

    /**
     * Drives the activity through Robolectric's setup() (create, start, post-create, resume,
     * visible) so its views are laid out and clickable, then runs the shared idle() before
     * returning it.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        idle();
        return a;
    }

    /**
     * Looks the view up under v and casts it, so a missing id fails with a NullPointerException
     * and a non-text view with a ClassCastException rather than an assertion message.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the most recent toast in this test, or null if none was shown; an older
     * toast stays latest until a new one appears, so asserting the same message twice does not
     * prove it was shown twice.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button that asks the place picker, then plays the picker returning this place. */
    private static void pick(Activity a, int button, String name, String address, double lat, double lng) {
        a.findViewById(button).performClick();
        // Pops the first activity started for a result, which the click must have produced; if
        // nothing was started this dereference throws.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result start in the plain started list, so it is popped
        // here too; otherwise the caller's next getNextStartedActivity would return the picker
        // intent instead of the intent under test.
        shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), asked.getComponent().getClassName());
        // Answering with the very intent that was started lets Robolectric match its request code,
        // so the screen's onActivityResult sees RESULT_OK and the four place extras, with the
        // coordinates as doubles.
        shadowOf(a).receiveResult(asked, RESULT_OK, new Intent().putExtra("PlaceName", name)
                .putExtra("PlaceAddress", address).putExtra("PlaceLatitude", lat).putExtra("PlaceLongitude", lng));
        idle();
    }

    @Test
    public void routeNavigationOpensDirectionsBetweenThePickedPlacesAfterTheAd() {
        RouteNavActivity r = open(RouteNavActivity.class);
        View find = r.findViewById(R.id.btn_find_route);
        // Only the destination is picked at first, so the next Find Route click still lacks a
        // source.
        pick(r, R.id.btn_destination_location, "Paris", "Paris 75001", 48.8566, 2.3522);
        View c = r.findViewById(android.R.id.content);
        // Coordinates are shown with three decimals, so 48.8566 becomes 48.857 and 2.3522 becomes
        // 2.352, with two spaces before Lng.
        assertEquals("Paris Paris 75001 Lat:48.857  Lng:2.352", text(c, R.id.tv_destination_name) + " "
                + text(c, R.id.tv_destination_address) + " " + text(c, R.id.tv_destination_latlng));
        find.performClick();
        assertEquals("Please Select Source & destination first!", toast());
        pick(r, R.id.btn_source_location, "Soho", "London W1", 51.5074, -0.1278);
        find.performClick();
        // Right after the click nothing has started; the directions intent appears only once the
        // looper has been idled.
        assertNull(shadowOf(r).getNextStartedActivity());
        idle();
        // The source goes into saddr and the destination into daddr, each with six decimals, so
        // 51.5074 becomes 51.507400 and -0.1278 becomes -0.127800.
        String route = "android.intent.action.VIEW http://maps.google.com/maps?saddr=51.507400,-0.127800&daddr=48.856600,2.352200 ";
        assertEquals(route, opened(shadowOf(r).getNextStartedActivity()));
        // A second Find Route click starts the same directions again, and the final null check
        // shows that each click started exactly one intent.
        find.performClick();
        idle();
        assertEquals(route, opened(shadowOf(r).getNextStartedActivity()));
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    /** A maps app that opens http links. */
    private static void installMapsApp() {
        // Robolectric's package manager has no such app by default, so until this runs the
        // saved-places screen finds no handler and toasts instead of navigating.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "maps.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity only resolves to activities whose filter carries
        // CATEGORY_DEFAULT, so without it the maps link would still find no handler.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(maps, filter);
    }

    /**
     * Works only for rows the RecyclerView has laid out; findViewHolderForAdapterPosition returns
     * null otherwise and this line then throws.
     */
    private static View row(Activity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.rv_places)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items rather than child views, so it reflects the data set even for
     * rows that are not laid out.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_places)).getAdapter().getItemCount();
    }

    @Test
    public void favouritePlacesAreSavedListedOpenedDeletedAndSurviveARestart() {
        // The controller is kept so that this instance can be paused, stopped and destroyed before
        // a second one is opened.
        ActivityController<SavedPlacesActivity> first = Robolectric.buildActivity(SavedPlacesActivity.class).setup();
        SavedPlacesActivity s = first.get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_empty).getVisibility());
        // The formatted date is taken both before and after the pick, so the check still passes if
        // the clock rolls over to a new formatted value during the pick.
        String before = CommonUtils.INSTANCE.getFormattedDate(new Date());
        pick(s, R.id.fab, "Soho", "London W1", 51.5, -0.12);
        String time = text(row(s, 0), R.id.tv_time_date);
        assertTrue(time, time.equals(before) || time.equals(CommonUtils.INSTANCE.getFormattedDate(new Date())));
        assertEquals(View.GONE, s.findViewById(R.id.tv_empty).getVisibility());

        // Tearing the first instance fully down and opening a new one shows that the saved place
        // outlives the activity, not just its in-memory adapter.
        s.finish();
        first.pause().stop().destroy();
        s = open(SavedPlacesActivity.class);
        // The row joins name and address with a bare comma.
        assertEquals("Soho,London W1", text(row(s, 0), R.id.tv_address));
        // With no maps app installed, tapping the row only toasts.
        row(s, 0).performClick();
        idle();
        assertEquals("Please Install Google Maps app!", toast());
        installMapsApp();
        row(s, 0).performClick();
        // The maps intent is not started straight from the tap; it appears once the looper has
        // run.
        assertNull(shadowOf(s).getNextStartedActivity());
        idle();
        // Navigation starts from the literal Current Location, encoded as Current+Location, and
        // goes to the saved coordinates in six decimals, so 51.5 gives 51.500000.
        assertEquals("android.intent.action.VIEW http://maps.google.com/maps?saddr=Current+Location&daddr=51.500000,-0.120000 ",
                opened(shadowOf(s).getNextStartedActivity()));
        assertNull(shadowOf(s).getNextStartedActivity());

        // Deleting goes through a confirmation dialog, and nothing is removed until its positive
        // button is pressed.
        row(s, 0).findViewById(R.id.ib_delete).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the only row is deleted the list is empty, and the empty message shows again.
        assertEquals(0, rows(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void clearAllAsksFirstOrSaysNothingIsSavedAndACancelledPickSaysSo() {
        SavedPlacesActivity s = open(SavedPlacesActivity.class);
        // With nothing saved, Clear All only toasts and opens no dialog, so the later
        // getLatestAlertDialog call sees the dialog from the second click.
        shadowOf(s).clickMenuItem(R.id.action_clear_all);
        assertEquals("No item saved!", toast());
        s.findViewById(R.id.fab).performClick();
        // A cancelled picker that returns no data intent gives a toast rather than a crash or a
        // saved row.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertEquals("No place Picked", toast());
        pick(s, R.id.fab, "Soho", "London W1", 51.5, -0.12);
        pick(s, R.id.fab, "Paris", "Paris 75001", 48.85, 2.35);
        // Two picks add two rows, so the second Clear All has something to clear and asks for
        // confirmation first.
        assertEquals(2, rows(s));
        shadowOf(s).clickMenuItem(R.id.action_clear_all);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete all places?", shadowOf(ask).getMessage().toString());
        // Confirming removes every saved place at once.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(s));
    }

    @Test
    public void voiceNavigationNavigatesToAPickedOrSpokenPlace() {
        VoiceNavActivity v = open(VoiceNavActivity.class);
        // Here the picker is reached by tapping the address text, and its result starts
        // turn-by-turn navigation at once. The coordinates keep Java's default double form, 51.5
        // and -0.12, unlike the six decimals on the other screens.
        pick(v, R.id.tv_address, "Soho", "London W1", 51.5, -0.12);
        assertEquals("android.intent.action.VIEW google.navigation:q=51.5,-0.12&mode=d",
                opened(shadowOf(v).getNextStartedActivity()));
        v.findViewById(R.id.btn_mic).performClick();
        // The mic starts a speech-recognition request for a result, asking for up to five matches;
        // its copy in the plain started list is popped next, as in pick().
        Intent listen = shadowOf(v).getNextStartedActivityForResult().intent;
        shadowOf(v).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        assertEquals(5, listen.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        // Two recognition results are returned, and each becomes a row in the match list in the
        // order given.
        shadowOf(v).receiveResult(listen, RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Big Ben", "big bend"))));
        idle();
        RecyclerView matches = v.findViewById(R.id.rv_match_list);
        assertEquals(2, matches.getChildCount());
        assertEquals("big bend", ((TextView) matches.getChildAt(1)).getText().toString());
        // Tapping the first match searches maps for its text, URL-encoded so Big Ben becomes
        // Big+Ben, with iwloc=A and hl=es appended.
        matches.getChildAt(0).performClick();
        assertEquals("android.intent.action.VIEW http://maps.google.com/maps?q=Big+Ben&iwloc=A&hl=es",
                opened(shadowOf(v).getNextStartedActivity()));

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing can handle; no recognizer is installed, so the screen has to catch that and
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        v.findViewById(R.id.btn_mic).performClick();
        assertEquals("your device isn't compatible for this functionality", toast());
    }
}
