/*
 * Adapts SensorListener to a single azimuth callback. start and stop pass straight through, and
 * each rotation reading forwards only its first value, the azimuth, to the listener set last.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads.compass

import android.app.Activity
import com.ixdano.mapsnavigation.location.livelocation.utils.sensor.SensorListener

/**
 * Turns the sensor readings into compass headings in degrees (0..360, 0 = magnetic north).
 */
class CompassSensorListener(activity: Activity) : SensorListener.Listener {

    interface AzimuthListener {
        fun onNewAzimuth(azimuth: Float)
    }

    private val sensorListener = SensorListener(activity, this)
    /**
     * Null until setListener is called, and readings that arrive before then are dropped.
     */
    private var listener: AzimuthListener? = null

    fun setListener(listener: AzimuthListener) {
        this.listener = listener
    }

    fun start() = sensorListener.start()

    fun stop() = sensorListener.stop()

    override fun onRotationChanged(x: Float, y: Float, z: Float) {
        listener?.onNewAzimuth(x)
    }

    override fun onMagneticFieldChanged(f: Float) {}
}
