/*
 * Registers for accelerometer and magnetometer updates and keeps the latest copy of each. On an
 * update of either one, once both exist, it builds a rotation matrix and reports orientation. Each
 * magnetometer update also reports the field's magnitude first. The owner pairs start with stop,
 * and stop drops every registration at once.
 */
package com.ixdano.mapsnavigation.location.livelocation.utils.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Reads the accelerometer and magnetometer. Reports orientation in degrees as (azimuth 0..360, roll, pitch)
 * and the magnetic field strength in microtesla.
 */
class SensorListener(context: Context, private val listener: Listener) : SensorEventListener {

    interface Listener {
        fun onRotationChanged(x: Float, y: Float, z: Float)
        fun onMagneticFieldChanged(f: Float)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null until its sensor's first reading, which holds back orientation until both sensors have
     * been heard.
     */
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    fun start() {
        // A sensor the device lacks is skipped, and if either one is missing, orientation is never
        // reported.
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).forEach { type ->
            sensorManager.getDefaultSensor(type)?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The framework may reuse the event's array, so a copy is kept.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.copyOf()
            Sensor.TYPE_MAGNETIC_FIELD -> {
                geomagnetic = event.values.copyOf()
                val (x, y, z) = event.values
                // Magnitude of the field vector, e.g. (30, 0, -40) µT gives 50 µT.
                listener.onMagneticFieldChanged(Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat())
            }
            else -> return
        }
        val rotation = FloatArray(9)
        // The elvis returns skip the reading until both vectors exist. getRotationMatrix returns
        // false when it can't build a matrix, and that reading is dropped too.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity ?: return, geomagnetic ?: return)) return
        val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
        // getOrientation gives the azimuth in -π..π, so adding 360 before the modulo maps it to
        // 0..360, e.g. -90° becomes 270°.
        val azimuth = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
        // Roll is orientation[2] and pitch is orientation[1], so the arguments don't follow array
        // order.
        listener.onRotationChanged(azimuth, Math.toDegrees(orientation[2].toDouble()).toFloat(),
            Math.toDegrees(orientation[1].toDouble()).toFloat())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
