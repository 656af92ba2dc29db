/*
 * Robolectric tests drive MainTabbedActivity through its tab syncing, ad slots, options menu,
 * back-button rating dialog, exit dialog and event-bus cleanup. Each test builds a fresh screen
 * with start(), which also drains the main looper so that posted work has run before the first
 * assertion. idle() is called again after any click whose effect is posted. Started intents are
 * read with next() from the shadow's queue in the order they were started, so each menu or rating
 * action is checked before the next one fires.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ads.DialogUtils;
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Store page address that the share, like and high-rating actions are expected to carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ixdano.mapsnavigation.location.livelocation";

    /**
     * Runs the activity through create, start, resume and visible, then drains the main looper so
     * work posted during setup has run.
     */
    private static MainTabbedActivity start() {
        MainTabbedActivity a = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest started intent not yet read and, if it is a chooser, returns the intent it
     * wraps, so the share intent's text can be read directly. Throws NullPointerException if
     * nothing was started.
     */
    private static Intent next(MainTabbedActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void tappingOrSwipingATabShowsThatPage() {
        MainTabbedActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tabs);
        ViewPager pager = a.findViewById(R.id.vp_container);
        // Selection is expected to sync both ways: selecting tab 2 moves the pager to page 2, and
        // paging to 4 selects tab 4.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());
    }

    @Test
    public void adsFillTheBannerTheNativeBoxAndTheToolbarButton() {
        MainTabbedActivity a = start();
        RelativeLayout banner = a.findViewById(R.id.rl_banner_container);
        // The banner container must hold the AdView as its first child, and the native ad view
        // must be visible with the test ad's headline.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_unified).getVisibility());
        assertEquals("Test Ad", ((TextView) a.findViewById(R.id.ad_unified).findViewById(R.id.ad_headline)).getText());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation button is expected to be animated on launch, and tapping it
        // opens a dialog that carries a native ad.
        View nav = com.ixdano.mapsnavigation.location.livelocation.ads.ToolbarUtilsKt.getToolbarNavigationView(toolbar);
        assertNotNull(nav.getAnimation());
        nav.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Test Ad", ((TextView) dialog.findViewById(R.id.ad_headline)).getText());
        // The animation is cleared before the dialog is cancelled, so the final assertion proves
        // it was set again when the dialog closed rather than left over.
        nav.clearAnimation();
        dialog.cancel();
        idle();
        assertNotNull(com.ixdano.mapsnavigation.location.livelocation.ads.ToolbarUtilsKt.getToolbarNavigationView(toolbar).getAnimation());
    }

    @Test
    public void optionsMenuStartsItsIntentsAndFollowsThePage() {
        MainTabbedActivity a = start();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The weather toggle is missing on the first page and appears after paging to the compass
        // tab, while the random-place item appears only on the street-view tab; idle() after each
        // page change lets the menu be rebuilt before it is read.
        assertNull(toolbar.getMenu().findItem(R.id.action_toggle_weather));
        shadowOf(a).clickMenuItem(R.id.action_policy);
        assertEquals("https://policy.example/home", next(a).getDataString());
        shadowOf(a).clickMenuItem(R.id.action_share);
        assertEquals(STORE, next(a).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.action_like);
        assertEquals(STORE, next(a).getDataString());

        ViewPager pager = a.findViewById(R.id.vp_container);
        pager.setCurrentItem(MainTab.COMPASS.ordinal());
        idle();
        assertNotNull(toolbar.getMenu().findItem(R.id.action_toggle_weather));
        assertNull(toolbar.getMenu().findItem(R.id.action_random_place));
        pager.setCurrentItem(MainTab.STREET_VIEW.ordinal());
        idle();
        assertNotNull(toolbar.getMenu().findItem(R.id.action_random_place));
    }

    /**
     * From page 3 the first back press must return to page 0 without a new alert dialog, which
     * assertSame checks by reference; the second press must show a new dialog, whose rating bar is
     * returned.
     */
    private static RatingBar backToRating(MainTabbedActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_container)).setCurrentItem(3);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.onBackPressed();
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_container)).getCurrentItem());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        a.onBackPressed();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rating_bar);
    }

    @Test
    public void backReturnsToTheFirstTabThenAsksForARating() {
        MainTabbedActivity a = start();
        RatingBar bar = backToRating(a);
        // A rating of 3 is expected to start a mailto intent for feedback. A rating of 3.5 leaves
        // the bar at 4 and opens the store page.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3f, true);
        assertEquals("mailto:feedback@app.example", next(a).getDataString());
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3.5f, true);
        assertEquals(4f, bar.getRating(), 0f);
        assertEquals(STORE, next(a).getDataString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog and the screen stays open; the positive
        // button finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        // A second screen checks that cancelling the rating dialog also finishes it.
        MainTabbedActivity b = start();
        backToRating(b);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void nativeAdScreenAndExitDialog() {
        MainTabbedActivity a = start();
        // The companion start() must start the native-ad screen; the captured intent is replayed
        // into a new controller to check that the simple ad layout is inflated.
        UnifiedNativeAdDialogActivity.Companion.start(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(Robolectric.buildActivity(UnifiedNativeAdDialogActivity.class, i).setup().get()
                .findViewById(R.id.ad_unified_simple));

        DialogUtils.Companion.showExitDialog(a);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The headline is hidden right after the dialog shows and visible only once the looper
        // runs, so the ad is filled by posted work.
        assertFalse(dialog.findViewById(R.id.ad_headline).isShown());
        idle();
        assertTrue(dialog.findViewById(R.id.ad_headline).isShown());
        assertEquals("Test Ad", ((TextView) dialog.findViewById(R.id.ad_headline)).getText());
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // Negative keeps the screen open; cancelling a second exit dialog finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        DialogUtils.Companion.showExitDialog(a);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void destroyedScreensCloseTheirBusSubscriptions() {
        // Reads the bus's subscriber list by reflection; its size before any screen is built is
        // the baseline that each screen must add to and then restore.
        List<?> subscribers = ReflectionHelpers.getField(EventBusKtx.INSTANCE.getBus(), "subscribers");
        int before = subscribers.size();
        for (Class<? extends Activity> screen : List.of(MainTabbedActivity.class, LiveEarthMapActivity.class, SavedPlacesActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            idle();
            assertTrue(subscribers.size() > before);
            // Pausing, stopping and destroying each screen must bring the count back to the
            // baseline; the screen's simple name is the failure message.
            c.pause().stop().destroy();
            idle();
            assertEquals(screen.getSimpleName(), before, subscribers.size());
        }
    }
}
