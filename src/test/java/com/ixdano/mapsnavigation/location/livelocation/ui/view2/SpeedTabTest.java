/*
 * Robolectric tests for the speed fragment of MainTabbedActivity, working with a LocationService
 * instance that Robolectric builds and hands to bindService as its LocalBinder. A test grants
 * location permission, clicks Start, calls onBind on the service by hand and idles. It then feeds
 * GPS fixes through the shadow LocationManager while advancing the main looper, so elapsed time
 * moves along with the fixes. Assertions read the gauge, the distance and time labels, button
 * visibility, bound and unbound connections, toasts, and the RouteSummary sent on the event bus
 * when the service is unbound. LocationService.Companion holds static state that the service and
 * the tests share, so its connection and distance are reset before each test.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.google.android.gms.common.ConnectionResult;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx;
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionUtils;
import com.ixdano.mapsnavigation.location.livelocation.events.RouteSummary;
import com.ixdano.mapsnavigation.location.livelocation.service.LocationService;

import java.time.Duration;
import java.util.Arrays;

import kotlinx.coroutines.channels.ReceiveChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The speed tab with the LocationService it binds; fixes come from the platform GPS provider. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the service's clock (System.currentTimeMillis) follows the looper's.
@Config(instrumentedPackages = "com.ixdano.mapsnavigation.location.livelocation.service")
public class SpeedTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service registers its listener with this same LocationManager, so fixes simulated on its
     * shadow reach it.
     */
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * This intent is passed by hand to onBind and onUnbind in place of the system's calls.
     */
    private final Intent bind = new Intent(app, LocationService.class);
    private MainTabbedActivity activity;
    private View tab;
    private LocationService service;

    @Before
    public void openSpeedTab() {
        // Companion state is static, so values left by an earlier test would otherwise carry into
        // this one.
        LocationService.Companion.setConnection(ConnectionState.DISCONNECTED);
        LocationService.Companion.setDistance(0);
        // GPS is on by default so that Start gets past the location-settings dialog; one test
        // turns it off to reach that dialog.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        // The speed fragment sits in the fr_speed container of the tabbed activity, and its view
        // is the root for every lookup below.
        tab = activity.getSupportFragmentManager().findFragmentById(R.id.fr_speed).getView();
        // Only create() is run, so the service has done onCreate but is neither started nor bound.
        service = Robolectric.buildService(LocationService.class).create().get();
        // Any bindService for LocationService now receives this service's own LocalBinder, so the
        // fragment talks to the same instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.new LocalBinder());
    }

    private void click(int id) {
        tab.findViewById(id).performClick();
        // Idling lets work posted after the click, such as the service connection callback, run
        // before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private SpeedView gauge() {
        return tab.findViewById(R.id.sv_speedometer);
    }

    /** Start with permission held; the system then calls onBind before the connection arrives. */
    private void startBound() {
        shadowOf(app).grantPermissions(PermissionUtils.INSTANCE.getLocationPerms());
        tab.findViewById(R.id.btn_start).performClick();
        // Robolectric hands back the registered binder without calling onBind, so the test makes
        // that call itself.
        service.onBind(bind);
        shadowOf(getMainLooper()).idle();
    }

    /** One fix two seconds after the last (the service asks for one every 2 s). */
    private void fix(double lat, float speed) {
        // Time moves before each fix, so n fixes cover 2n seconds of looper time, which the
        // instrumented service clock follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location loc = new Location(GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setSpeed(speed);
        // Using the looper-driven SystemClock keeps each fix's timestamp in step with the advanced
        // clock.
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Only latitude changes and longitude stays 0, so each 0.01 degree step is about 1.1 km
        // along a meridian.
        shadowOf(lm).simulateLocation(loc);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startAsksPermissionThenBindsAndShowsStop() {
        click(R.id.btn_start);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The first click without permission only requests it: fine location is among the
        // permissions asked for, and nothing is bound.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(ACCESS_FINE_LOCATION));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A result array of zeros means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        service.onBind(bind);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.btn_start).getVisibility());
        // Exactly one location listener shows that the bound service started updates once.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void startWithGpsOffOffersSettingsAndWithoutNetworkToasts() {
        shadowOf(app).grantPermissions(PermissionUtils.INSTANCE.getLocationPerms());
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        click(R.id.btn_start);
        // With GPS off, Start shows a dialog whose positive button opens location settings for a
        // result with request code 600.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(600, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        // A null active network means no connection, so Start toasts and binds nothing even with
        // GPS back on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btn_start);
        assertEquals("Please Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void fixesShowSpeedDistanceAndElapsedTime() {
        startBound();
        // The first fix, at speed 0, sets the starting point and adds no distance.
        fix(0, 0f);
        assertEquals("0.00 KM", text(R.id.tv_distance_value));
        fix(0.01, 10f);
        fix(0.02, 10f);
        // Speed arrives in m/s and is shown in km/h: 10 × 3.6 = 36.
        assertEquals(36f, gauge().getSpeedAt(), 0.01f);
        Spanned distance = (Spanned) ((TextView) tab.findViewById(R.id.tv_distance_value)).getText();
        // Two 0.01 degree steps of about 1.106 km each give 2.21 km, shown with two decimals.
        assertEquals("2.21 KM", distance.toString());
        RelativeSizeSpan km = distance.getSpans(0, distance.length(), RelativeSizeSpan.class)[0];
        // The smaller-size span starts at index 5, the K after "2.21 ", so only the unit is
        // shrunk.
        assertEquals(5, distance.getSpanStart(km));
        assertTrue(km.getSizeChange() < 1);

        // Three fixes, each after two seconds, give six seconds since Start.
        assertEquals("00:00:06", text(R.id.tv_time_value));
    }

    @Test
    public void pausedTimeAndFixesAreLeftOut() {
        startBound();
        fix(0, 5f);
        LocationService.Companion.setPaused(true);
        fix(0.01, 5f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Neither the fix taken while paused nor the three paused seconds count: distance stays
        // 0.00 and time stops at the two seconds run before pausing.
        assertEquals("0.00 KM", text(R.id.tv_distance_value));
        assertEquals("00:00:02", text(R.id.tv_time_value));
        LocationService.Companion.setPaused(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Time resumes from 2 after unpausing, and one more second gives 3.
        assertEquals("00:00:03", text(R.id.tv_time_value));
        fix(0.01, 5f);
        // The first fix after resuming is at the same latitude as the paused one, so the 0 to 0.01
        // step made while paused is never added.
        assertEquals("0.00 KM", text(R.id.tv_distance_value));
    }

    @Test
    public void failedConnectionWithoutMessageToastsItsCode() {
        // A result with no resolution intent and no message toasts its numeric code;
        // SERVICE_MISSING is 1.
        service.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
        assertEquals("onConnectionFailed: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopUnbindsDropsNeedleAndNextStartBeginsAtZero() {
        startBound();
        fix(0, 10f);
        fix(0.01, 10f);
        // The subscription is opened before Stop so that the summary sent later is buffered for
        // poll() instead of being missed.
        ReceiveChannel<Object> events = EventBusKtx.INSTANCE.getBus().openSubscription();
        click(R.id.btn_stop);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Stop sets the gauge back to zero at once, whatever the last fix reported.
        assertEquals(0f, gauge().getSpeedAt(), 0f);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btn_stop).getVisibility());

        // Robolectric's unbind does not call onUnbind, so the test calls it; the summary is sent
        // and location updates end from there.
        service.onUnbind(bind);
        RouteSummary summary = (RouteSummary) events.poll();
        // Cancelling closes the subscription so it collects no further events.
        events.cancel(null);
        assertEquals(-1, summary.getTotalTime());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // A new run after Stop starts its distance at zero: the fix at 0.02 shows 0.00 KM, so the
        // earlier 0.01 point is not used as the start.
        startBound();
        fix(0.02, 10f);
        assertEquals("0.00 KM", text(R.id.tv_distance_value));
    }
}
