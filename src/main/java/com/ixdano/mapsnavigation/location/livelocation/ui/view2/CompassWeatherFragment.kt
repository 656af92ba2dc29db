/*
 * Shows a compass and accelerometer driven by device sensors, plus altitude, coordinates and one
 * weather fetch driven by location fixes. Two bus subscriptions started in onViewCreated react to
 * page-visible and toggle-weather events by creating a LiveLocationClient, either directly or
 * through the activity's permission check. Each fix reaching LocationReceiver fills the altitude
 * and coordinate views and, on the first fix with a network, asks the presenter for weather, which
 * comes back through showWeatherData. The presenter is attached in onCreateView and detached in
 * onDestroyView, where the client is disconnected and the bus jobs cancelled, while the sensor
 * listener runs between onStart and onStop.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData
import com.ixdano.mapsnavigation.location.livelocation.events.IndexHolder
import com.ixdano.mapsnavigation.location.livelocation.events.ItemIdHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseFragment
import com.ixdano.mapsnavigation.location.livelocation.ui.view.WeatherView
import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.WeatherPresenter
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.AccelerometerView
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.CompassView
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.TemperatureConverter
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.WeatherFormatter
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.LiveLocationClient
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.SpanUtils
import com.ixdano.mapsnavigation.location.livelocation.utils.sensor.SensorListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serves both as the sensor listener for the compass and accelerometer and as the presenter's
 * WeatherView target.
 */
class CompassWeatherFragment : BaseFragment(), SensorListener.Listener, WeatherView {


    /**
     * Null until the first page-visible or toggle event; each call to prepareApiClientHelper
     * replaces it after disconnecting the old one.
     */
    private var mClient: LiveLocationClient? = null

    @Inject
    lateinit var mPresenter: WeatherPresenter

    /**
     * One receiver is reused for every client, so its callbacks read and write this fragment's
     * fields, such as isWeatherInit, directly.
     */
    private var mLocationCallback = LocationReceiver()
    // Handle the bus events until the view is destroyed.
    private val busJobs = ArrayList<Job>()

    /**
     * Guards the single weather request made from LocationReceiver.
     */
    private var isWeatherInit = false



    /**
     * Weather views hidden in onViewCreated and shown again only when showWeatherData gets
     * non-null data; the other views are looked up on each use.
     */
    private var weatherViews: ArrayList<View>?=null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started and stopped in onStart and onStop; it stays null when there is no context, and
        // the safe calls there then do nothing.
        mSensorListener = context?.let { SensorListener(it, this) }


        // Each subscription opens its own channel on the shared bus and keeps one event type, so
        // the cast after the filter cannot fail.
        val toggleSubscription = EventBusKtx.bus.openSubscription()
            .filter { it is ItemIdHolder }
            .map { it as ItemIdHolder }
        // Runs on the main thread because the handlers touch the activity and views; the job is
        // kept so onDestroyView can cancel it and end the consumeEach loop.
        busJobs += GlobalScope.launch(Dispatchers.Main) {
            toggleSubscription.consumeEach { optionsItemEvent(it) }
        }
        val pageSubscription = EventBusKtx.bus.openSubscription()
            .filter { it is IndexHolder }
            .map { it as IndexHolder }
        busJobs += GlobalScope.launch(Dispatchers.Main) {
            pageSubscription.consumeEach { onPageVisible(it) }
        }


        weatherViews = ArrayList<View>(listOf<View>(

            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_altitude_title),
            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_altitude),
            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather),
            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_humidity),
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_rise_title),
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_sunrise),
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_set_title),
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_sunset),
            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_humidity),
            view.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_lon_lat)

        ))
        weatherViews?.forEach { it ->
            it.isVisible=false
        }

    }

    /**
     * The event's index is not read: any page-visible event restarts location updates, going
     * through the permission check first when permission is missing.
     */
    private fun onPageVisible(event: IndexHolder) {
        context?.let { ctx ->
            if (PermissionUtils.hasLocationPermissions(ctx)) {
                prepareApiClientHelper()
            } else {
                // The cast assumes the host is MainTabbedActivity, and the function reference is
                // handed to its permission check as the callback.
                if (activity != null) {
                    (activity as MainTabbedActivity).checkLocationPermission(::prepareApiClientHelper)
                }
            }
        }
    }

    /**
     * Only the toggle-weather item is handled, and unlike onPageVisible it always goes through the
     * activity's permission check.
     */
    private fun optionsItemEvent(event: ItemIdHolder) {
        if (event.itemId == R.id.action_toggle_weather) {
            if (activity != null) {
                (activity as MainTabbedActivity).checkLocationPermission(::prepareApiClientHelper)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must come before mPresenter is used below; otherwise the lateinit property
        // throws on access.
        activityComponent().inject(this)
        val view = inflater.inflate(R.layout.fr_compass_weather, container, false)
        // Attached before the view is returned so weather results can reach showWeatherData;
        // paired with detachView in onDestroyView.
        mPresenter.attachView(this)
        return view
    }

    /**
     * Presenter callbacks and location updates are stopped before the view goes away, then the bus
     * jobs are cancelled so no event handler runs without a view.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        mClient?.disconnectApiClient()
        busJobs.forEach { it.cancel() }
        busJobs.clear()
        super.onDestroyView()
    }

    private fun prepareApiClientHelper() {
        // The client stays null when the fragment has no activity; the previous one is disconnected.
        mClient?.disconnectApiClient()
        mClient = activity?.let { LiveLocationClient(it, mLocationCallback) }
    }

    /**
     * Runs for every location batch; a null result or missing last location is ignored, and any
     * exception while updating views is caught and printed.
     */
    inner class LocationReceiver : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            if (result != null) {
                try {
                    val location: Location? = result.lastLocation
                    location?.let {
                        Timber.d("onLocationResult $it speed ${it.speed}")

// Altitude is truncated to whole metres, e.g. 123.9 shows as "123 m"; if the view is gone, view!!
// throws and the surrounding try catches it.
view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_altitude).text = String.format("%d m", it.altitude.toInt())


                        SpanUtils.setVisibility(
                            View.VISIBLE,
                            view!!.findViewById(ResourceIds.ViewIds.tv_altitude_title),
                            view!!.findViewById(ResourceIds.ViewIds.tv_altitude)
                        )


                        val longitude = it.longitude


                        // Each coordinate becomes a degrees-minutes-seconds string plus a
                        // direction text; latitude passes true as the second argument, longitude
                        // uses the default.
                        val lon =
                            WeatherFormatter.formatDms(longitude) +" "+
                                     WeatherFormatter.getDirectionText(
                                        longitude
                                    )


                        val lat =
                            WeatherFormatter.formatDms(it.latitude) + " "+
                                     WeatherFormatter.getDirectionText(
                                        it.latitude, true
                                    )





                        view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_lon_lat).apply {
                            // Latitude comes first, then longitude, joined with " / ".
                            text =  (String.format("%s / %s", lat, lon))
                            setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.ic_my_location,
                                0,
                                0
                            )
                        }







                        // Selecting the view and using MARQUEE ellipsizing lets long coordinate
                        // text scroll when it does not fit.
                        view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_lon_lat).isSelected = true
                        view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_lon_lat).ellipsize = TextUtils.TruncateAt.MARQUEE
                        // Weather is requested at most once per fragment. The flag is set only
                        // while a network is there and cleared when the probe fails, so a fix
                        // that arrives while offline leaves the attempt to the next fix.
                        if (!isWeatherInit) {
                            // This first check runs on the calling thread; the second,
                            // isConnected, runs in doInBackground off the main thread.
                            isWeatherInit = CommonUtils.isNetworkAvailable(context)

                          if(isWeatherInit)
                            // The task captures this fix as it, so weather is requested for the
                            // coordinates of the fix that started it even if newer fixes arrive
                            // meanwhile.
                            object : AsyncTask<Void, Void, Boolean>() {
                                override fun doInBackground(vararg params: Void?): Boolean? {
                                    return CommonUtils.isConnected()
                                }

                                override fun onPostExecute(resp: Boolean?) {
                                    super.onPostExecute(resp)
                                    // When the activity is gone or finishing the request is
                                    // skipped while the flag stays true, so no later fix retries.
                                    if (activity == null || activity!!.isFinishing) {
                                        return
                                    }
                                    if (resp!!) {
                                        try {
                                            // The presenter answers through showWeatherData; an
                                            // exception here is printed and the flag stays true.
                                            mPresenter.getWeatherData(
                                                it.latitude,
                                                it.longitude
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else isWeatherInit = false
                                }
                            }.execute()


                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Forwards the single magnetic-field value to the compass view's sensor value.
     */
    override fun onMagneticFieldChanged(f: Float) {
        view!!.findViewById<CompassView>(ResourceIds.ViewIds.compass_view).sensorValue.setMagneticField(f)
    }

    /**
     * Rotation goes to both the compass and the accelerometer; the accelerometer's sensor value is
     * skipped when null, and any exception is caught and printed.
     */
    override fun onRotationChanged(x: Float, y: Float, z: Float) {
        try {
            view!!.findViewById<CompassView>(ResourceIds.ViewIds.compass_view).sensorValue.setRotation(x, y, z)
            view!!.findViewById<AccelerometerView>(ResourceIds.ViewIds.accelerometer_view).sensorValue?.setRotation(x, y, z)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Assigned in onViewCreated, which runs before onStart uses it.
     */
    private var mSensorListener: SensorListener? = null

    override fun onStart() {
        super.onStart()
        mSensorListener?.start()
    }

    override fun onStop() {
        super.onStop()
        mSensorListener?.stop()
    }

    /**
     * Null data or a missing context leaves the weather views hidden.
     */
    override fun showWeatherData(weatherData: WeatherData?) {
        if (weatherData != null) {
            if (null != context) {
                weatherViews?.forEach { it ->
                    it.isVisible=true
                }
                val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                // Sunrise and sunset are taken as Unix seconds and multiplied by 1000 for Date,
                // e.g. 1000 becomes 1,000,000 ms, then shown as 12-hour time with AM/PM in the
                // default time zone.
                view!!.findViewById<TextView>(ResourceIds.ViewIds.tv_sunrise).text = simpleDateFormat.format(Date((weatherData.sys.sunrise * 1000L).toLong()))

               view!!.findViewById<TextView>(ResourceIds.ViewIds.tv_sunset).text = simpleDateFormat.format(Date((weatherData.sys.sunset * 1000L).toLong()))
                // temp is captured by the click listener below, so every toggle converts from the
                // fetched value rather than from the displayed text.
                var temp= weatherData.main.temp
                view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather).apply { text=TemperatureConverter.formatToFahrenheit(TemperatureConverter.toFahrenheit(temp)) }




                view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather).setOnClickListener{
                    view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather).apply {
                        // The displayed text picks the unit: text containing 'F' switches to
                        // Celsius, computed by converting the Fahrenheit value back, otherwise it
                        // returns to Fahrenheit.
                        text=if(view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather).text.contains('F'))
                            TemperatureConverter.formatToCelsius(TemperatureConverter.toCelsius(TemperatureConverter.toFahrenheit(temp)))
                        else
                            TemperatureConverter.formatToFahrenheit(TemperatureConverter.toFahrenheit(temp))
                    }


                }
                // Only the first condition picks the icon; -1 from the formatter means no icon,
                // and the drawable is left unchanged.
                val weatherCondition = weatherData.weather[0] as WeatherData.WeatherCondition
                val iconResourceForWeatherCondition: Int = WeatherFormatter.getIconResourceForWeatherCondition(weatherCondition.id)
                if (iconResourceForWeatherCondition != -1) {
                 view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_temp_weather).setCompoundDrawablesWithIntrinsicBounds(
                     iconResourceForWeatherCondition, 0, 0, 0
                 )
                }

                // Humidity uses Locale.US and a literal percent sign, e.g. 65 shows as "65 %".
                view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_humidity).text=String.format(Locale.US, "%s %%", weatherData.main.humidity)
                view!!.findViewById<AppCompatTextView>(ResourceIds.ViewIds.tv_humidity).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_humidity, 0, 0, 0
                )


            }


        }
    }
}
