/*
 * Drives MessagingService.onMessageReceived with hand-built messages, then checks the shadow
 * NotificationManager, the stored preferences and the dialog shown when MainTabbedActivity starts.
 * push delivers each message and drains the main looper so posted work is done before the asserts.
 * PreferenceHelper's cached instance is cleared by reflection around each test, so stored update
 * data and the premium flag don't carry over.
 */
package com.belrivio.firebase.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivio.firebase.R;
import com.belrivio.firebase.preferences.PreferenceHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivity;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages as the push server delivers them: promo notifications and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    /**
     * Promo and update URLs are this prefix plus a package name, and the second test shows that a
     * URL without the package part is refused.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * setupService creates the service and runs onCreate, so onMessageReceived can be called
     * directly.
     */
    private final MessagingService service = Robolectric.setupService(MessagingService.class);

    /** The helper keeps the first application's preferences; each test starts from fresh ones. */
    @Before
    @After
    public void forgetPreferences() throws Exception {
        // With the static field cleared, the next getInstance builds a helper for this test's
        // application.
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        // Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
        // Runs whatever the service posted to the main thread before the test reads results.
        shadowOf(getMainLooper()).idle();
    }

    private void promo(String title, String appUrl, String... more) {
        // A complete promo: the icon points at a drawable inside this app so the loader can
        // resolve it locally, and the feature at a file path that doesn't exist.
        String[] data = {"icon", "android.resource://" + app.getPackageName() + "/" + R.drawable.ic_ad_small,
                "title", title, "short_desc", title + " short", "feature", "file:///missing/feature.png", "app_url", appUrl};
        // Extra key/value pairs such as long_desc go after the defaults.
        push(Stream.concat(Arrays.stream(data), Arrays.stream(more)).toArray(String[]::new));
    }

    private Notification posted(String channel) {
        // Matches on channel id, because a promo is posted on a channel named after its title, as
        // the first test checks.
        for (Notification n : shadowOf(nm).getAllNotifications()) if (channel.equals(n.getChannelId())) return n;
        return null;
    }

    private View shown(String channel) {
        // contentView is the custom RemoteViews, and applying it inflates a real view tree whose
        // text and images can be inspected.
        return posted(channel).contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void promoPostsCustomNotificationOnTitleChannelOpeningTheStore() throws Exception {
        // Picasso's provider supplies the context its singleton needs.
        Robolectric.setupContentProvider(PicassoProvider.class); // as the system does at app start
        promo("Maps", STORE + "com.other.maps");
        promo("Radio", STORE + "com.other.radio", "long_desc", "More about it");
        // The second promo adds a notification rather than replacing the first.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertNotNull(nm.getNotificationChannel("Maps"));
        // Tapping the notification opens the app_url that was sent.
        assertEquals(STORE + "com.other.maps", shadowOf(posted("Maps").contentIntent).getSavedIntent().getDataString());
        View maps = shown("Maps");
        assertEquals("Maps", ((TextView) maps.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Maps short", ((TextView) maps.findViewById(R.id.tv_short_desc)).getText().toString());
        // Without long_desc that view is hidden, while the Radio promo sends one and shows it.
        assertEquals(View.GONE, maps.findViewById(R.id.tv_long_desc).getVisibility());
        assertEquals(View.VISIBLE, shown("Radio").findViewById(R.id.tv_long_desc).getVisibility());

        // Picasso fills the icon from the app's resource; the missing feature image leaves its view empty.
        for (int i = 0; i < 100 && ((ImageView) shown("Maps").findViewById(R.id.iv_icon)).getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertNotNull(((ImageView) shown("Maps").findViewById(R.id.iv_icon)).getDrawable());
        assertNull(((ImageView) shown("Maps").findViewById(R.id.iv_feature)).getDrawable());
        // Posting again with the loaded icon updates the two notifications instead of adding more.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void promoPostsNothingForInstalledAppPremiumUserOrIncompleteMessage() {
        // Robolectric's package manager now reports the promoted package as installed, and a promo
        // for it must not be posted.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.maps";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        promo("Maps", STORE + "com.other.maps");
        // This message has no feature key, so it is dropped.
        push("icon", "i", "title", "t", "short_desc", "s", "app_url", STORE + "com.x");
        // A store URL without a package id is dropped as well.
        promo("Short", "https://play.google.com/store");
        // is_premium is set through the same helper that the service reads, and that stops the
        // promo.
        PreferenceHelper.getInstance(app).putBoolean("is_premium", true);
        promo("Premium", STORE + "com.other.radio");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void updateIsSavedAndPromptedOnNextMainStart() {
        // Values arrive as strings, so is_cancelable comes as the text false.
        push("update_msg", "A new version is out", "app_url", STORE + "com.new.maps", "is_cancelable", "false");
        // An update message only stores data and posts no notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // setup runs create, start and resume, and starting the activity raises the stored prompt.
        Activity main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is the app's label, which matches app_name here.
        assertEquals(app.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Because false was sent, back presses and outside touches can't dismiss the prompt.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_positive).performClick();
        // The click opens the store URL in a custom tab, which is recognisable by the session
        // extra it carries.
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(STORE + "com.new.maps", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void updateIsCancelableOnlyWhenSentTrue() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // The value is matched regardless of case, so TRUE is stored as true.
        push("update_msg", "m", "app_url", "u", "is_cancelable", "TRUE");
        assertTrue(prefs.getBoolean("is_cancelable"));
        // A later update without the key stores false, so each update message replaces the flag.
        push("update_msg", "m", "app_url", "u");
        assertFalse(prefs.getBoolean("is_cancelable"));
    }

    @Test
    public void preferencesReadMissingKeysAsEmptyAndRefuseNulls() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // Missing keys read as an empty string and false, which is why initialise checks
        // isNotEmpty.
        assertEquals("", prefs.getString("none"));
        assertFalse(prefs.getBoolean("none"));
        prefs.putString("k", "v");
        // A null key or value throws instead of being stored, and the earlier value stays in
        // place.
        assertThrows(NullPointerException.class, () -> prefs.putString("k", null));
        assertThrows(NullPointerException.class, () -> prefs.putString(null, "w"));
        assertThrows(NullPointerException.class, () -> prefs.putBoolean(null, true));
        assertEquals("v", prefs.getString("k"));
    }
}
