/*
 * Exercises the helper objects for dialogs, ads and map launchers against a MainTabbedActivity
 * that the @Before method builds fresh for each test. The dialog checks click real buttons and
 * idle the main looper so the listeners run, and the ad checks drive time with the looper clock.
 * The launcher checks change the shadow package manager step by step, so later assertions depend
 * on what earlier steps installed or registered.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest {
    /**
     * The package name that the launchers pin intents to when that app is installed and enabled.
     */
    private static final String MAPS = "com.google.android.apps.maps";
    private MainTabbedActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        idle();
        // The activity may start other screens while it sets up; clearing them leaves only intents
        // started by the test in the queue.
        shadowOf(a).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmErrorProgressAndEditTextDialogs() {
        List<Integer> clicks = new ArrayList<>();
        // With two buttons, the listener receives which button was pressed, here BUTTON_POSITIVE,
        // and the dialog cannot be cancelled by back or outside taps.
        AlertDialog two = DialogUtils.Companion.showDialog(a, "Delete?", "Yes", "No", (d, w) -> clicks.add(w));
        assertFalse(shadowOf(two).isCancelable());
        two.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        // A null negative label keeps the negative button in the dialog but sets it to gone.
        AlertDialog one = DialogUtils.Companion.showDialog(a, "Done", "OK", null, (d, w) -> {}, (d, w) -> {});
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The error dialog is created but not shown, so the caller must call show(); its neutral
        // button dismisses it.
        androidx.appcompat.app.AlertDialog error =
                (androidx.appcompat.app.AlertDialog) DialogUtils.Companion.createSimpleOkErrorDialog(a, "Broken");
        assertFalse(error.isShowing());
        error.show();
        assertEquals("Broken", ((TextView) error.findViewById(android.R.id.message)).getText());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(error.isShowing());

        List<String> typed = new ArrayList<>();
        DialogUtils.Companion.showEditTextDialog(a, "Name", "Place name",
                (d, w) -> typed.add(((androidx.appcompat.app.AlertDialog) d).<EditText>findViewById(android.R.id.edit).getText().toString()));
        // showEditTextDialog returns nothing, so the shown dialog is fetched as the latest one,
        // and the positive listener reads android.R.id.edit from it.
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(android.R.id.edit)).setText("Home");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Home"), typed);

        // The field is put on screen so that the keyboard is shown for a view of this activity
        // before hideKeyboard hides it.
        EditText field = new EditText(a);
        a.setContentView(field);
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        DialogUtils.Companion.hideKeyboard(a, field);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void interstitialWithDialogueToastsFirstAndShowsTwoSecondsLater() {
        List<Boolean> closed = new ArrayList<>();
        InterstitialAd ad = AdManager.INSTANCE.newInterstitialAd(a, closed::add);
        // Before the looper has run, the ad is not loaded, so the call returns false and shows no
        // toast.
        assertFalse(AdManager.INSTANCE.showInterstitialwithDialogue(ad, null, false, a));
        assertNull(ShadowToast.getLatestToast());
        idle();
        // Once the ad is loaded, the call returns true and toasts first; the ad itself follows
        // after a two-second delay.
        assertTrue(AdManager.INSTANCE.showInterstitialwithDialogue(ad, null, false, a));
        assertEquals("Loading ad...", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        // At 1.9 s the ad is still loaded and waiting; another 0.2 s passes the 2 s mark, the ad
        // shows and closes, the listener gets true and the toast is cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(true), closed);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void adHelperLoaders() {
        AdView banner = new AdView(a);
        banner.setVisibility(View.GONE);
        // The banner starts gone, and loading it makes it visible once the looper runs.
        AdHelper.INSTANCE.loadAdMobBanner(banner);
        List<Object> events = new ArrayList<>();
        // Asking for 2 native ads delivers 2 events; the interstitial's close then adds a third,
        // so "closed" sits at index 2.
        AdHelper.INSTANCE.loadNativeAds(a, events::add, 2);
        InterstitialAd ad = AdHelper.INSTANCE.newInterstitialAd(a, () -> events.add("closed"));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, events.size());
        ad.show();
        idle();
        assertEquals("closed", events.get(2));
    }

    @Test
    public void launchersPinMapsWhenInstalledAndToastWhenNothingHandles() {
        ShadowActivity sa = shadowOf(a);
        // With no Maps package installed, the nearby search is an unpinned geo: intent that
        // queries the given text.
        MapsLauncher.INSTANCE.openNearBy(a, "ATM");
        Intent i = sa.getNextStartedActivity();
        assertEquals("geo:0,0?q=ATM", i.getDataString());
        assertNull(i.getPackage());
        PackageInfo maps = new PackageInfo();
        maps.packageName = MAPS;
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = MAPS;
        // Installing a package under the Maps name makes later intents target it directly.
        shadowOf(a.getPackageManager()).installPackage(maps);
        MapsLauncher.INSTANCE.openNavigationMaps(a, new LatLng(1.5, -2.0));
        i = sa.getNextStartedActivity();
        assertEquals("google.navigation:q=1.5,-2.0&mode=d", i.getDataString());
        assertEquals(MAPS, i.getPackage());
        assertTrue(MapsLauncher.INSTANCE.checkPlayServices(a, 1));

        // From here on, starting an activity that nothing resolves throws, and the launchers
        // answer with a toast instead of crashing.
        shadowOf((Application) a.getApplicationContext()).checkActivities(true);
        MapsLauncher.INSTANCE.openCurrentLocation(a);
        assertEquals("No Maps Application or Browser Found", ShadowToast.getTextOfLatestToast());
        MapsLauncher.INSTANCE.openDestinationInMaps(a, 48.5, 2.25);
        assertEquals("Please Install Google Maps app!", ShadowToast.getTextOfLatestToast());
        MapsLauncher.INSTANCE.openNavigationBetweenTwoPlaces(a, new LatLng(1, 2), new LatLng(3, 4));
        // This launcher leaves no started intent in the queue when nothing can handle it.
        assertNull(sa.getNextStartedActivity());

        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A browser that handles plain http VIEW intents gives the web fallback something to
        // resolve to.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
        MapsLauncher.INSTANCE.openLocationByName(a, "Paris");
        i = sa.getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=Paris&iwloc=A&hl=es", i.getDataString());
        assertNull(i.getPackage());
        // Reinstalling Maps as disabled makes the destination launcher fall back to the web URL.
        maps.applicationInfo.enabled = false;
        shadowOf(a.getPackageManager()).installPackage(maps);
        Locale old = Locale.getDefault();
        // A German default locale would write 48,5 with a comma; the expected URL keeps dots and
        // six decimals, so the coordinates do not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        MapsLauncher.INSTANCE.openDestinationInMaps(a, 48.5, 2.25);
        Locale.setDefault(old);
        assertEquals("http://maps.google.com/maps?saddr=Current+Location&daddr=48.500000,2.250000 ",
                sa.getNextStartedActivity().getDataString());
        // Without fields no autocomplete screen starts; with fields, it starts for a result under
        // the given request code.
        MapsLauncher.INSTANCE.openNewAutocompleteActivity(a, null, 61);
        assertNull(sa.getNextStartedActivity());
        MapsLauncher.INSTANCE.openNewAutocompleteActivity(a, List.of(Place.Field.LAT_LNG), 60);
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(60, r.requestCode);
        assertEquals(AutocompleteActivity.class.getName(), r.intent.getComponent().getClassName());
    }
}
