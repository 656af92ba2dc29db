/*
 * Bound service that tracks a trip. Binding connects a GoogleApiClient, which on connection starts
 * high-accuracy fused location updates, and also starts a one-second Handler timer. Each fix is
 * stored, appended to locationList, and its straight-line distance from the previous fix is added
 * to a running kilometre total. A RouteSummary of elapsed ms, km/h speed and km distance is then
 * published over EventBusKtx. The timer publishes TimeHolder with elapsed time minus paused time.
 * The pause flag, distance, speed and connection state are static and exposed through Companion.
 * Unbinding sends a RouteSummary of -1 values, stops updates, disconnects, and cancels the timer.
 */
package com.ixdano.mapsnavigation.location.livelocation.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx;
import com.ixdano.mapsnavigation.location.livelocation.events.RouteSummary;
import com.ixdano.mapsnavigation.location.livelocation.events.TimeHolder;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.ConnectionState;

import timber.log.Timber;

import java.util.ArrayList;

public final class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private final LocationService.LocalBinder mBinder = new LocationService.LocalBinder();

    /**
     * Preferred update interval in ms. FASTEST_INTERVAL lets fixes arrive as often as once per
     * second when available.
     */
    private static final long INTERVAL = 2000L;
    private static final long FASTEST_INTERVAL = 1000L;
    public LocationRequest mLocationRequest;
    public GoogleApiClient mGoogleApiClient;
    public Location mCurrentLocation;
    /**
     * Static and shared with ServiceState. distance is a running total in km, and speed is the
     * latest fix's speed in km/h.
     */
    private static double distance;
    private static double speed;
    /**
     * Static accessor for the shared static fields, so callers can read or set pause, speed,
     * distance and connection without holding a bound instance.
     */
    public static final LocationService.ServiceState Companion = new LocationService.ServiceState(null);
    /**
     * Set to CONNECTED in onBind and DISCONNECTED in onUnbind.
     */
    private static ConnectionState connection = ConnectionState.DISCONNECTED;
    private static boolean isPaused;
    /**
     * Total ms spent paused, recomputed on every paused tick. updatedTime is the last elapsed ms
     * published while running.
     */
    private long pausedTime;
    private long updatedTime;


    /**
     * Set in onBind and used by updateUI for RouteSummary time. The timer Runnable has its own
     * startTime, taken when the service object is constructed, so TimeHolder and RouteSummary
     * times count from different origins.
     */
    private long startTime;
    private long endTime;


    private Handler customHandler;
    private Location lStart;
    private Location lEnd;

    /**
     * Receives every fix in order. The shown code never clears it, including in onUnbind.
     */
    private ArrayList<Location> locationList = new ArrayList<>();
    // Ticks once a second, publishing the elapsed time or accumulating paused time
    private final Runnable updateTimerThread = new Runnable() {
        // Shadows the outer startTime inside run().
        private long startTime = System.currentTimeMillis();

        public final long getStartTime() {
            return startTime;
        }

        public final void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        // Example: after 10 s running, updatedTime is 10000; a paused tick at 15 s sets pausedTime
        // to 15000 - 10000 = 5000. After resuming, a tick at 16 s gives 16000 - 5000 = 11000, so
        // the pause is excluded to within one tick.
        public void run() {
            if (!Companion.isPaused()) {
                updatedTime = System.currentTimeMillis() - startTime - pausedTime;
                Timber.d("totalTime ".concat(String.valueOf(updatedTime)));
                EventBusKtx.INSTANCE.send(new TimeHolder(updatedTime));
            } else {
                pausedTime = System.currentTimeMillis() - startTime - updatedTime;
            }
            // Reschedules itself every second until onUnbind removes the callback. The Handler was
            // created in onBind, so ticks run on that thread's Looper.
            customHandler.postDelayed(this, 1000);
        }
    };




    public final GoogleApiClient getMGoogleApiClient() {
        GoogleApiClient apiClient = mGoogleApiClient;
        if (apiClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGoogleApiClient");
        }
        return apiClient;
    }

    public final void setMGoogleApiClient(GoogleApiClient apiClient) {
        Intrinsics.checkParameterIsNotNull(apiClient, "<set-?>");
        mGoogleApiClient = apiClient;
    }

    public final LocationRequest getMLocationRequest() {
        LocationRequest locationRequest = mLocationRequest;
        if (locationRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLocationRequest");
        }
        return locationRequest;
    }

    public final void setMLocationRequest(LocationRequest locationRequest) {
        Intrinsics.checkParameterIsNotNull(locationRequest, "<set-?>");
        mLocationRequest = locationRequest;
    }


    /**
     * Throws until the first fix arrives through onLocationChanged.
     */
    public final Location getMCurrentLocation() {
        Location location = mCurrentLocation;
        if (location == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCurrentLocation");
        }
        return location;
    }

    public final void setMCurrentLocation(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "<set-?>");
        mCurrentLocation = location;
    }


    public final long getPausedTime() {
        return pausedTime;
    }

    public final void setPausedTime(long pausedTime) {
        this.pausedTime = pausedTime;
    }

    public final long getUpdatedTime() {
        return updatedTime;
    }

    public final void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }


    public final Location getLStart() {
        return lStart;
    }

    public final void setLStart(Location location) {
        lStart = location;
    }

    public final Location getLEnd() {
        return lEnd;
    }

    public final void setLEnd(Location location) {
        lEnd = location;
    }

    public final ArrayList<Location> getLocationList() {
        return locationList;
    }

    public final void setLocationList(ArrayList<Location> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        locationList = arrayList;
    }

    /**
     * The request must be built before connect, because onConnected reads mLocationRequest.
     * Binding also records startTime, clears the pause flag and schedules the first timer tick one
     * second later.
     */
    public IBinder onBind(Intent intent) {
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        startTime = System.currentTimeMillis();
        connection = ConnectionState.CONNECTED;
        isPaused = false;
        customHandler = new Handler();
        customHandler.postDelayed(updateTimerThread, 1000);
        return mBinder;
    }

    /**
     * Asks for a fix every 2 s, accepts them as often as every 1 s, and uses high-accuracy
     * priority.
     */
    protected final void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Removes updates only while connected, since the request was registered on a connected
     * client. It also zeroes the shared distance.
     */
    protected final void stopLocationUpdates() {
        GoogleApiClient apiClient = mGoogleApiClient;
        if (apiClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGoogleApiClient");
        }
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        distance = 0.0;
    }

    /**
     * Registers this service as the listener once connected. A SecurityException, such as missing
     * location permission, is only logged, and then no fixes arrive.
     */
    public void onConnected(Bundle bundle) {
        Timber.d("onConnected ".concat(String.valueOf(bundle)));
        try {
            FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;
            GoogleApiClient apiClient = mGoogleApiClient;
            if (apiClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGoogleApiClient");
            }
            LocationRequest locationRequest = mLocationRequest;
            if (locationRequest == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLocationRequest");
            }
            fusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } catch (SecurityException e) {
            Timber.e(e, "onConnected ");
        }
    }

    public void onConnectionSuspended(int cause) {
        Timber.d("onConnectionSuspended: ".concat(String.valueOf(cause)));
    }

    /**
     * The toast falls back to the numeric error code when there is no message; the log line uses
     * the raw message, which may be null.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Intrinsics.checkParameterIsNotNull(connectionResult, "connectionResult");
        String errorMessage = connectionResult.getErrorMessage();
        if (errorMessage == null) {
            errorMessage = String.valueOf(connectionResult.getErrorCode());
        }
        Toast.makeText(this, "onConnectionFailed: " + errorMessage, Toast.LENGTH_SHORT).show();
        Timber.d("onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    /**
     * The first fix sets both ends to the same point, so updateUI adds 0 km. After that, lStart is
     * the previous fix and lEnd the new one.
     */
    public void onLocationChanged(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        Timber.d("onLocationChanged : " + location.getLatitude() + "  " + location.getLongitude() + ' ');
        this.mCurrentLocation = location;
        if (this.lStart == null) {
            this.lStart = location;
            this.lEnd = location;
        } else {
            this.lEnd = location;
        }
        // m/s to km/h
        speed = location.getSpeed() * 18 / 5;
        // updateUI uses the lStart and lEnd just set and the speed just computed; for example, 5
        // m/s becomes 5 * 18 / 5 = 18 km/h.
        updateUI();
        this.locationList.add(location);
    }

    /**
     * Sends a RouteSummary with -1 in every field, the same value onUnbind sends.
     */
    public void onDestroy() {
        EventBusKtx.INSTANCE.send(new RouteSummary(-1, -1.0d, -1.0d));
        Timber.d("Service onDestroy()");
        super.onDestroy();
    }

    private final void updateUI() {
        // While paused, nothing is added, but lStart still follows each fix, so distance covered
        // while paused is left out after resume.
        if (!isPaused) {
            // distanceTo returns metres, which are divided into km; for example, fixes 250 m apart
            // add 0.25. totalTime counts from onBind's startTime, not from the timer's.
            double distanceTo = lStart.distanceTo(lEnd);
            distance = distance + (distanceTo / 1000.0d);
            endTime = System.currentTimeMillis();

            long totalTime = endTime - startTime;

            EventBusKtx.INSTANCE.send(new RouteSummary(totalTime, speed, distance));
        }
        lStart = lEnd;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Publishes the -1 summary, removes updates while the client is still connected, then
     * disconnects. It clears both ends so the next session's first fix adds 0 km, resets distance
     * and stops the timer. speed, pausedTime, updatedTime and locationList keep their values.
     */
    public boolean onUnbind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        connection = ConnectionState.DISCONNECTED;
        EventBusKtx.INSTANCE.send(new RouteSummary(-1, -1.0d, -1.0d));
        stopLocationUpdates();
        GoogleApiClient apiClient = mGoogleApiClient;
        if (apiClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGoogleApiClient");
        }
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        lEnd = lStart = null;
        distance = 0.0d;
        Handler handler = customHandler;
        if (handler == null) {
            // Reached only if onUnbind runs without a prior onBind, because onBind is where
            // customHandler is created.
            Intrinsics.throwNpe();
        }
        handler.removeCallbacks(updateTimerThread);
        return super.onUnbind(intent);
    }

    /**
     * Returned from onBind. A client in the same process calls getService to use this instance
     * directly.
     */
    public final class LocalBinder extends Binder {
        public final LocationService getService() {
            return LocationService.this;
        }

        public LocalBinder() {
        }
    }

    /**
     * Every accessor reads or writes LocationService's static fields, so the values are
     * process-wide and shared by any instance of the service.
     */
    public static final class ServiceState {
        public final ConnectionState getConnection() {
            return connection;
        }

        public final void setConnection(ConnectionState state) {
            Intrinsics.checkParameterIsNotNull(state, "<set-?>");
            connection = state;
        }

        public final double getDistance() {
            return distance;
        }

        public final void setDistance(double value) {
            distance = value;
        }

        public final boolean isPaused() {
            return isPaused;
        }

        public final void setPaused(boolean paused) {
            isPaused = paused;
        }

        public final double getSpeed() {
            return speed;
        }

        public final void setSpeed(double value) {
            speed = value;
        }

        private ServiceState() {
        }

        public ServiceState(DefaultConstructorMarker marker) {
            this();
        }
    }

}
