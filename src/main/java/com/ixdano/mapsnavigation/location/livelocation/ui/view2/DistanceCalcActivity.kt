/*
 * Shows two draggable markers on a map, joins them with a geodesic line and prints their distance
 * in a text view. The first onMapReady stores the map and runs startCalculation, which positions
 * the camera, adds the markers and polyline, and registers this activity for click and drag
 * events. Dragging calls update, which recomputes the text and resets the line. Tapping a marker
 * opens a place search, and its result animates the marker and then calls update.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.util.map.DistanceUtils
import com.ixdano.mapsnavigation.location.livelocation.marker.animation.LatLngInterpolator
import com.ixdano.mapsnavigation.location.livelocation.marker.animation.MarkerAnimator
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseActivity

class DistanceCalcActivity : BaseActivity(),
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMarkerDragListener,
    OnMapReadyCallback {

    private var mMap: GoogleMap? = null
    private var mMarkerA: Marker? = null
    private var mMarkerB: Marker? = null
    private var mPolyline: Polyline? = null

    private val map get() = mMap


    //formatting the distance
    private fun formatNumber(d: Double): String? {
        // Takes metres and picks a unit: below 1 becomes millimetres, above 1000 becomes
        // kilometres, and anything else, including exactly 1 and 1000, stays in metres. With
        // %6.3f, 0.25 gives "250.000mm", 42 gives "42.000m" and 1500 gives " 1.500km" with a
        // leading pad space. The decimal separator follows the default locale.
        val dist: Double
        val format: String
        if (d < 1) {
            dist = d * 1000
            format = "mm"
        } else if (d > 1000) {
            dist = d / 1000
            format = "km"
        } else {
            dist = d * 1
            format = "m"
        }
        return String.format("%6.3f%s", dist, format)
    }

    private fun setUpMap() {
        val support_fragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        support_fragment.getMapAsync(this)
    }

    override fun getContentLayoutResource() = R.layout.ac_distance_calc


    @SuppressLint("SetTextI18n")
    private fun showDistance() {
        val latA = mMarkerA?.position
        val latB = mMarkerB?.position
        val distance = DistanceUtils.computeDistanceBetween(latA, latB)
        // Location.distanceBetween writes metres into result[0]; if either marker is null the call
        // is skipped, result[0] stays 0 and the text reads " 0.000mm".
        val result = FloatArray(1)

        if (mMarkerA != null && mMarkerB != null)
            Location.distanceBetween(
                mMarkerA!!.position.latitude,
                mMarkerA!!.position.longitude,
                mMarkerB!!.position.latitude,
                mMarkerB!!.position.longitude,
                result
            )

        findViewById<TextView>(ResourceIds.ViewIds.tv_distance).text = "The markers are  " + formatNumber(
            result[0].toDouble()
        ) + " apart."
    }

    private fun startCalculation() {

        // Every map call uses a safe call, so each step is skipped while mMap is null; onMapReady
        // sets mMap just before calling this.
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(-33.8256, 151.2395),
                10f
            )
        )
        map?.setOnMarkerDragListener(this)
        map?.setOnMarkerClickListener(this)
        // Both markers are draggable and get different default-marker hues; onMarkerClick tells
        // them apart by comparing with mMarkerA.
        mMarkerA = map?.addMarker(
            MarkerOptions().position(LatLng(-33.9046, 151.1550)).draggable(true)
                .icon(BitmapDescriptorFactory.defaultMarker(120f))
        )
        mMarkerB = map?.addMarker(
            MarkerOptions().position(LatLng(-33.8291, 151.2480)).draggable(true)
                .icon(BitmapDescriptorFactory.defaultMarker(300f))
        )
        // The polyline starts with no points and receives the marker positions only through
        // updatePolyline, after the first drag or place search.
        mPolyline = map?.addPolyline(PolylineOptions().geodesic(true))
        Toast.makeText(
            this, "Drag the markers! or Tap to search", Toast.LENGTH_LONG
        ).show()
        showDistance()
    }

    /**
     * Runs on drag events and after a place-search animation, so the text and line follow the
     * markers.
     */
    private fun update() {
        showDistance()
        updatePolyline()
    }

    private fun updatePolyline() {
        mPolyline?.setPoints(listOf(mMarkerA?.position, mMarkerB?.position))
    }

    override fun initToolbar(toolbar: Toolbar?) {
        super.initToolbar(toolbar)
        mActionBar?.setTitle(R.string.distance_calc)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data ?: return
        if (resultCode != Activity.RESULT_CANCELED) {
            val marker: Marker
            val latLng: LatLng
            val interpolator: LatLngInterpolator
            // Request code 4003 with RESULT_OK moves marker A along a spherical path, and 4004
            // moves marker B linearly; any other code goes to super.
            if (requestCode == 4003 && resultCode == Activity.RESULT_OK) {
                marker = mMarkerA!!
                latLng = Autocomplete.getPlaceFromIntent(data).latLng!!
                interpolator = LatLngInterpolator.SphericalInterpolator()
            } else if (requestCode == 4004 && resultCode == Activity.RESULT_OK) {
                marker = mMarkerB!!
                latLng = Autocomplete.getPlaceFromIntent(data).latLng!!
                interpolator = LatLngInterpolator.LinearInterpolator()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }
            // update is passed as the completion block, so the distance and line refresh when the
            // animator invokes it.
            MarkerAnimator.INSTANCE.animateMarkerToICS(marker, latLng, interpolator) { update() }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(findViewById(ResourceIds.ViewIds.toolbar))
        setUpMap()
    }

    override fun onMapReady(map: GoogleMap) {
        // getMapAsync is requested in onCreate and on every resume, so this guard runs
        // startCalculation, and adds markers, only for the first map.
        if (mMap != null) return
        mMap = map
        startCalculation()
    }

    /**
     * Returning true consumes the tap, so the map skips its default marker behaviour; a null
     * marker is consumed without opening a search.
     */
    override fun onMarkerClick(marker: Marker?) = true.also {
        marker ?: return@also
        // request code 4003 searches a place for marker A, 4004 for marker B
        MapsLauncher.openNewAutocompleteActivity(
            this, listOf(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.LAT_LNG
            ),
            if (marker == mMarkerA) 4003 else 4004
        )
    }

    override fun onMarkerDrag(marker: Marker) {
        update()
    }

    override fun onMarkerDragEnd(marker: Marker) {
        update()
    }

    override fun onMarkerDragStart(marker: Marker) {
    }

    override fun onResume() {
        super.onResume()
        setUpMap()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, DistanceCalcActivity::class.java))
        }
    }

}
