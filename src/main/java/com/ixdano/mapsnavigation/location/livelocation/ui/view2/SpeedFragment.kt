/*
 * Shows a speedometer, distance travelled and elapsed time for a tracking session run by
 * LocationService. The start button asks the hosting activity to check location permission, then
 * checks GPS and network, then binds the service, and the connection callback switches to the stop
 * button. While the view exists, two subscriptions to the shared event bus pass route summaries
 * and time updates to the UI on the main dispatcher, and their jobs are cancelled in
 * onDestroyView. A connection flag in LocationService's companion decides which button shows and
 * whether binding or unbinding happens.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.ads.SpanUtils
import com.ixdano.mapsnavigation.location.livelocation.events.RouteSummary
import com.ixdano.mapsnavigation.location.livelocation.events.TimeHolder
import com.ixdano.mapsnavigation.location.livelocation.service.LocationService
import timber.log.Timber
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fr_speed.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map

class SpeedFragment : androidx.fragment.app.Fragment() {


    private var mBoundService: LocationService? = null
    // Handle the bus events until the view is destroyed.
    private val busJobs = ArrayList<Job>()

    /**
     * The binder is cast to LocalBinder; if that cast throws, the error is logged and the start
     * button stays visible.
     */
    private val lSC = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            try {
                mBoundService = (service as LocationService.LocalBinder).service
                Timber.d("onServiceConnected")
                activity?.invalidateOptionsMenu()
                showStopBtn()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            try {
                // This is called when the connection with the service has been
                // unexpectedly disconnected -- that is, its process crashed.
            } finally {
                mBoundService = null
                Timber.d("onServiceDisconnected")
            }
        }
    }

    private fun doBindService() {
        Timber.d("onBind Service")
        // Binds only while the companion flag reads DISCONNECTED; BIND_AUTO_CREATE creates the
        // service if it is not already running.
        if (LocationService.Companion.connection == ConnectionState.DISCONNECTED) {
            activity?.bindService(
                Intent(context?.applicationContext, LocationService::class.java),
                lSC, Context.BIND_AUTO_CREATE
            )
        }

    }

    private fun doUnbindService() {
        Timber.d("doUnbindService: ")
        // Unbinds only when the flag reads CONNECTED, but the flag is reset to DISCONNECTED in
        // every case, so a later start can bind again.
        if (LocationService.Companion.connection == ConnectionState.CONNECTED) {
            Intent(context?.applicationContext, LocationService::class.java).also { intent ->
                activity?.unbindService(lSC)
            }
        }
        LocationService.Companion.connection = ConnectionState.DISCONNECTED

    }


     @SuppressLint("SetTextI18n")
     fun onLocationChangeEvent(event: RouteSummary) {
        activity?.runOnUiThread() {
            val distance = event.distance.toDouble()
            val speed = event.speed
            val seconds = event.totalTime
            if (distance >= 0 && speed >= 0 && seconds >= 0) {

                sv_speedometer.isWithTremble = true
                sv_speedometer.speedAt = speed.toFloat()
                // The pattern keeps at most two decimals, so 3.456 gives "3.46" and 0.004 gives
                // "0", which the next line turns into "0.00". Separators follow the default
                // locale.
                var distanceKm = DecimalFormat("#.##").format(distance)
                distanceKm = if (distanceKm == "0") "0.00" else distanceKm
                tv_distance_value.text = SpanUtils.increaseFontSizeForPath(getString(R.string.s_km, distanceKm), "KM", 0.6f)
            } else {
                stopSpeedometer()
            }
        }


    }

    fun stopSpeedometer() {
        sv_speedometer.isWithTremble = false
        sv_speedometer.speedAt = 0.0f
    }


    @SuppressLint("SetTextI18n")
    fun onTimeChangeEvent(event: TimeHolder) {
        // Skips the update when the activity is missing or finishing, because the synthetic view
        // lookups below need a live view.
        if (activity != null && !activity!!.isFinishing) {
            val seconds = event.totalTime
            tv_time_value.text = CommonUtils.getFormattedTimeMHS(seconds)
        }
    }

    private fun showStartBtn() {
        btn_start.visibility = View.VISIBLE
        btn_stop.visibility = View.GONE
        // Invalidates the speedometer's bounds so that it redraws after the button change.
        sv_speedometer.postInvalidate(sv_speedometer.left, sv_speedometer.top, sv_speedometer.right, sv_speedometer.bottom)
    }

    private fun showStopBtn() {
        btn_stop.visibility = View.VISIBLE
        btn_start.visibility = View.INVISIBLE
        sv_speedometer.postInvalidate(sv_speedometer.left, sv_speedometer.top, sv_speedometer.right, sv_speedometer.bottom)
    }


    private fun startGPSService() {
        // Both GPS and network are required. With GPS off, the location settings dialog opens with
        // request code 600. With GPS on but no network, a toast is shown instead.
        if (MapsLauncher.isGpsEnabled(context!!) && CommonUtils.isNetworkAvailable(context!!)) {
            doBindService()
        } else if (!MapsLauncher.isGpsEnabled(context!!)) {
            MapsLauncher.showLocationSettingDialog(activity as Activity, 600)
        } else {
            context?.let { Toast.makeText(it, "Please Check your internet connection", Toast.LENGTH_SHORT) }?.show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_speed, container, false)
    }

    override fun onDestroyView() {
        // Cancelling the jobs ends consumeEach, which also cancels the subscription channels. This
        // has to happen here because the handlers touch views that are about to be destroyed.
        busJobs.forEach { it.cancel() }
        busJobs.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unbinding waits until the fragment itself is destroyed, so the binding survives view
        // recreation.
        doUnbindService()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stopSpeedometer()
        tv_distance_value.text = SpanUtils.increaseFontSizeForPath(getString(R.string.s_km, "0.0"), "KM", 0.6f)
        // A recreated view shows the stop button if the service is already connected.
        if (LocationService.Companion.connection == ConnectionState.CONNECTED) {
            showStopBtn()
        } else {
            showStartBtn()
        }

        btn_start.setOnClickListener {
            start()
        }

        btn_stop.setOnClickListener {
            stop()
        }

        // Each openSubscription call gets its own channel from the bus, and filter and map keep
        // only one event type.
        val busForLocationEvents = EventBusKtx.bus.openSubscription()
            .filter { it is RouteSummary }
            .map { it as RouteSummary }

        // GlobalScope is not tied to the fragment's lifecycle, so the job is kept in busJobs for
        // cancellation.
        busJobs += GlobalScope.launch(Dispatchers.Main) {
            busForLocationEvents.consumeEach { onLocationChangeEvent(it) }
        }

        val busForTimeEvents = EventBusKtx.bus.openSubscription()
            .filter { it is TimeHolder }
            .map { it as TimeHolder }

        busJobs += GlobalScope.launch(Dispatchers.Main) {
            busForTimeEvents.consumeEach { onTimeChangeEvent(it) }
        }

    }

    /**
     * The cast requires the host to be MainTabbedActivity and throws otherwise. startGPSService
     * runs only when the permission check calls back.
     */
    fun start() {
        if (context != null) {
            (activity as MainTabbedActivity).checkLocationPermission { startGPSService() }
        }
    }

    /**
     * Unbinds, zeroes the needle and shows the start button again. The distance and time labels
     * keep their last values.
     */
    fun stop() {
        doUnbindService()
        stopSpeedometer()
        showStartBtn()
    }
}
