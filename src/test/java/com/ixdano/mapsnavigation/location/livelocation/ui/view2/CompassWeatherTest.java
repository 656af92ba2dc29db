/*
 * Covers the compass and weather page. Sensor readings must reach the compass and level views, GPS
 * fixes must show as altitude and degrees-minutes-seconds, and weather is fetched from a
 * MockWebServer. It also checks the weather toggle's error toast, the formatter rules and the
 * separate direction compass screen. setUp points ApiConstants.BASE_URL at the mock server and
 * registers the two sensors; tearDown closes the activity and restores the URL and the time zone,
 * since both are static and would leak into other tests.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.data.api.ApiConstants;
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.AccelerometerView;
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.CompassView;
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.WeatherFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CompassWeatherTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept so that the static API base URL can be restored after each test.
     */
    private final String baseUrl = ApiConstants.BASE_URL;
    private final TimeZone zone = TimeZone.getDefault();
    private SensorManager sensors;
    private ActivityController<MainTabbedActivity> tabs;

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConstants.BASE_URL = server.url("/").toString();
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // sense() looks each sensor up by type, so both must be registered before any event is
        // sent.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @After
    public void tearDown() throws Exception {
        // Set only when a test opened the tab screen.
        if (tabs != null) tabs.pause().stop().destroy();
        server.shutdown();
        ApiConstants.BASE_URL = baseUrl;
        TimeZone.setDefault(zone);
    }

    private void sense(int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to about five seconds (100 × 50 ms) for work done off the main thread,
        // idling the looper each round so that its results are applied.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainTabbedActivity compassTab() {
        // Permissions are granted before the activity is built, so its location requests can start
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        tabs = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.get();
    }

    private static void fix(double lat, double lng, double altitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(altitude);
        // Both wall-clock and elapsed time are stamped, so the fix counts as current.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sensorValuesReachCompassAndLevel() {
        View v = compassTab().getSupportFragmentManager().findFragmentById(R.id.fr_compass_weather).requireView();
        // Gravity straight down with a field of (-30, 0, -40) gives an azimuth of 90° and a field
        // strength of √(30² + 40²) = 50.
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        sense(Sensor.TYPE_MAGNETIC_FIELD, -30, 0, -40);
        CompassView compass = v.findViewById(R.id.compass_view);
        assertEquals(90f, compass.getSensorValue().getAzimuth(), 0.01);
        assertEquals(50f, compass.getSensorValue().getMagneticField(), 0.01);
        assertEquals(90f, ((AccelerometerView) v.findViewById(R.id.accelerometer_view)).getSensorValue().getAzimuth(), 0.01);
    }

    @Test
    public void compassPageShowsFixAndWeather() throws Exception {
        // UTC makes the sunrise and sunset seconds in the response show as the same clock times on
        // any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A temperature of 293.15 K is 20 °C, and 20 × 9/5 + 32 = 68 °F; condition 501 maps to the
        // rain icon.
        server.enqueue(new MockResponse().setBody("{\"weather\":[{\"id\":501}],\"main\":{\"temp\":293.15,\"humidity\":65},"
                + "\"sys\":{\"sunrise\":1500000000,\"sunset\":1500040000}}"));
        MainTabbedActivity a = compassTab();
        ((ViewPager) a.findViewById(R.id.vp_container)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The first fix arrives while offline; after two more minutes an identical fix arrives
        // online, so the single queued response serves the online fix.
        shadowOf(cm).setActiveNetworkInfo(null);
        fix(51.5074, -0.1278, 12.9);
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        fix(51.5074, -0.1278, 12.9);
        View v = a.getSupportFragmentManager().findFragmentById(R.id.fr_compass_weather).requireView();
        // An altitude of 12.9 shows as "12 m", so the fraction is dropped rather than rounded.
        assertEquals("12 m", text(v, R.id.tv_altitude));
        // 51.5074° gives 0.5074 × 60 = 30.444′, and 0.444 × 60 = 26.6″ rounds to 27; 0.1278° gives
        // 7′ and 40″; the hemisphere letters replace the signs.
        assertEquals("51°30'27\" N / 0°7'40\" W", text(v, R.id.tv_lon_lat));
        await(() -> text(v, R.id.tv_humidity).length() > 0);
        // The query may start with an optional &, and the key may be any run of word characters.
        assertTrue(server.takeRequest().getPath().matches("/weather\\?&?lat=51.5074&lon=-0.1278&appid=\\w+"));
        assertEquals("65 %", text(v, R.id.tv_humidity));
        assertEquals("02:40 AM", text(v, R.id.tv_sunrise));
        assertEquals("01:46 PM", text(v, R.id.tv_sunset));
        TextView temp = v.findViewById(R.id.tv_temp_weather);
        assertEquals(View.VISIBLE, temp.getVisibility());
        assertEquals(R.drawable.ic_weather_rain, shadowOf(temp.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("68°F", temp.getText().toString());
        // Each click swaps between Fahrenheit and Celsius.
        temp.performClick();
        assertEquals("20°C", temp.getText().toString());
        temp.performClick();
        assertEquals("68°F", temp.getText().toString());
    }

    @Test
    public void toggleWeatherAndNon2xxAnswerShowsStatusAsToast() throws Exception {
        // The 401 status line carries a reason phrase, and the toast shows that phrase.
        server.enqueue(new MockResponse().setResponseCode(401).setStatus("HTTP/1.1 401 Invalid API key"));
        MainTabbedActivity a = compassTab();
        // After the menu toggle, a fix still leads to a weather request, whose 401 reason ends up
        // as a toast.
        shadowOf(a).clickMenuItem(R.id.action_toggle_weather);
        shadowOf(Looper.getMainLooper()).idle();
        fix(-33.8688, 151.2093, 3);
        await(() -> "Invalid API key".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formatterRules() {
        // The sign is dropped: 0.8688 × 60 = 52.128′, and 0.128 × 60 = 7.68″ shows as 8; the
        // letter carries the hemisphere, with 0 counting as N.
        assertEquals("33°52'8\"", WeatherFormatter.formatDms(-33.8688));
        assertEquals("S", WeatherFormatter.getDirectionText(-33.8688, true));
        assertEquals("N", WeatherFormatter.getDirectionText(0, true));
        assertEquals("E", WeatherFormatter.getDirectionText(151.2093));
        assertEquals(R.drawable.ic_weather_clear, WeatherFormatter.getIconResourceForWeatherCondition(800));
        assertEquals(R.drawable.ic_weather_clouds, WeatherFormatter.getIconResourceForWeatherCondition(803));
        assertEquals(R.drawable.ic_weather_thunder, WeatherFormatter.getIconResourceForWeatherCondition(211));
        // Codes without a mapping return -1 rather than an icon.
        assertEquals(-1, WeatherFormatter.getIconResourceForWeatherCondition(950));
    }

    @Test
    public void directionCompassTurnsHandsAndShowsDegrees() {
        DirectionCompassActivity a = Robolectric.buildActivity(DirectionCompassActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The native ad unit is filled with a test headline and shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_unified).getVisibility());
        assertEquals("Test Ad", ((TextView) a.findViewById(R.id.ad_headline)).getText().toString());
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        sense(Sensor.TYPE_MAGNETIC_FIELD, -30, 0, -40);
        assertEquals("90°", ((TextView) a.findViewById(R.id.tv_degree_angle)).getText().toString());
        // Turning the field to (0, -30, -40) moves the reading to 180°.
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0, -30, -40);
        assertEquals("180°", ((TextView) a.findViewById(R.id.tv_degree_angle)).getText().toString());
        RotateAnimation turn = (RotateAnimation) a.findViewById(R.id.main_image_hands).getAnimation();
        // The hand rotates from minus the previous reading to minus the new one; both are read
        // from RotateAnimation's private fields.
        assertEquals(-90f, (float) ReflectionHelpers.getField(turn, "mFromDegrees"), 0.01);
        assertEquals(-180f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0.01);
    }
}
