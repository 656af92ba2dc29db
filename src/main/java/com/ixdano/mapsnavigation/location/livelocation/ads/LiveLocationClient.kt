/*
 * Delivers device locations to a caller's LocationCallback through the fused location provider.
 * Construction builds a LocationRequest and a GoogleApiClient and starts connecting. Once
 * onConnected fires, updates are requested and the last known location goes to the same callback.
 * The location settings are then checked, and a resolution dialog is shown on the activity when
 * they can be fixed. disconnectApiClient ends the connection and removes the updates.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

import java.lang.ref.WeakReference

class LiveLocationClient(ctx: Activity, locationCallBack: LocationCallback) : GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    private var mLocationRequest: LocationRequest? = null
    private var mLocationCallBack: LocationCallback? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Held weakly so this client does not keep the activity alive. initApiAndRequest and
     * onConnected dereference it with !!, so both require the activity to still exist.
     */
    private var activity: WeakReference<Activity> = WeakReference(ctx)

    /**
     * If the activity is already gone, the request, API client, fused client and callback stay
     * null, and disconnectApiClient becomes a no-op through its safe calls.
     */
    init {
        activity.get()?.let {
            initApiAndRequest()

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(it)
            mLocationCallBack = locationCallBack
        }

    }

    companion object {
        /**
         * INTERVAL asks for an update every two minutes (2 * 60 * 1000 = 120000 ms).
         * FASTEST_INTERVAL caps delivery at one update per 10000 ms when other apps request
         * locations more often.
         */
        private const val  INTERVAL: Long = 2 * 60 * 1000
        private const val FASTEST_INTERVAL: Long = 10 * 1000

        /** The platform Geocoder's addresses for this point (at most one); blocking, throws IOException when the lookup fails. */
        fun findAddresses(context: Context, lat: Double, lng: Double): List<android.location.Address>? =
            android.location.Geocoder(context, java.util.Locale.getDefault()).getFromLocation(lat, lng, 1)
    }

    // High accuracy only when GPS is the sole enabled provider.
    private fun getLocationRequestPriority(context: Context): Int {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both network and GPS enabled, the first condition fails and balanced accuracy is
        // used. With GPS off, balanced is chosen too, whatever the network state.
        return if(!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationRequest.PRIORITY_HIGH_ACCURACY
            else LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    /**
     * Each part is built only while still null, so repeated calls neither replace the request nor
     * open a second client. connect() is asynchronous and leads to onConnected or
     * onConnectionFailed on this object.
     */
    private fun initApiAndRequest() {

        if (mLocationRequest == null) {
            Timber.d("GPS: location request initiated")
            mLocationRequest = LocationRequest()
                .setInterval(INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
                .setPriority(getLocationRequestPriority(activity.get()!!))
        }

        if (mGoogleApiClient == null) {
            Timber.d("GPS: google api client initiated")
            mGoogleApiClient = GoogleApiClient.Builder(activity.get()!!)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build()

            mGoogleApiClient?.connect()
        }
    }

    fun disconnectApiClient() {
        Timber.d("GPS: destroy")

        // The client is disconnected only while it is still connected; updates are removed either way.
        mGoogleApiClient?.takeIf {
            it.isConnected()
        }?.apply {
            disconnect()
        }
        mFusedLocationClient?.removeLocationUpdates(mLocationCallBack)

    }


    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {

        // Looper.myLooper() delivers updates on the thread running this callback. Updates start
        // here without waiting for the settings check below.
        mFusedLocationClient?.requestLocationUpdates(mLocationRequest, mLocationCallBack, Looper.myLooper())

        // The last known location, when the task succeeds, is wrapped in a one-element
        // LocationResult and sent to the same callback. This gives the caller a position before
        // the first periodic update.
        mFusedLocationClient?.getLastLocation()?.apply {
            addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    mLocationCallBack?.onLocationResult(LocationResult.create(listOf(location)))
                }
            })
        }



        // The settings check covers the request built in initApiAndRequest. When the settings
        // already satisfy it, updates are requested again with the same request and callback.
        with(LocationSettingsRequest.Builder()) {
            mLocationRequest?.let {
                addLocationRequest(it)
            }
            val settingClient = LocationServices.getSettingsClient(activity.get()!!)

            val locationSettingRequest = build()

            settingClient.checkLocationSettings(locationSettingRequest)
                .addOnCompleteListener(object :
                    OnCompleteListener<LocationSettingsResponse> {
                    override fun onComplete(task: Task<LocationSettingsResponse>) {
                        try {
                            // getResult rethrows an ApiException from a failed check so the catch
                            // below can read its status code. Other failure types reach the
                            // generic Exception handler.
                            task.getResult(ApiException::class.java).also {
                                Timber.d(it?.locationSettingsStates.toString())
                                mFusedLocationClient?.requestLocationUpdates(
                                    mLocationRequest,
                                    mLocationCallBack,
                                    Looper.myLooper()
                                )
                            }
                        } catch (ex: ApiException) {
                            when (ex.getStatusCode()) {
                                // Only a ResolvableApiException can show the system dialog that
                                // asks the user to change settings. Its outcome returns to the
                                // activity's onActivityResult with request code 2001.
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                    try {
                                        (ex as ResolvableApiException).startResolutionForResult(
                                            activity.get(), 2001
                                        )
                                    } catch (e: Exception) {
                                        // the settings dialog could not be shown
                                    }
                                }
                                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
                                    Timber.d("LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE")
                            }
                        } catch (ex: Exception) {
                            Timber.e(ex)
                        }

                    }
                })
        }
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // The client reconnects only when connectionResult.hasResolution() is true. Otherwise the failure is
        // just logged.
        if (connectionResult.hasResolution() && mGoogleApiClient != null) {
            mGoogleApiClient?.connect()
            return
        }
        Timber.d("GPS: connection failed")
    }
}
