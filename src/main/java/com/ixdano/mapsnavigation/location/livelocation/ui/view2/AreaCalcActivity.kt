/*
 * Hosts a map with two marker slots: tapping a marker opens a place search, and the chosen place's
 * coordinates animate that marker there. The map is requested on each resume, and only the first
 * delivered map is kept. A tap launches the search with request code 4003 for marker A and 4004
 * for any other marker. onActivityResult maps the code back to the marker, moving A along a
 * spherical path and B along a linear one.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.marker.animation.LatLngInterpolator
import com.ixdano.mapsnavigation.location.livelocation.marker.animation.MarkerAnimator
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseActivity

class AreaCalcActivity : BaseActivity(),
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMarkerDragListener,
    OnMapReadyCallback {

    private var mMap: GoogleMap? = null
    private var mMarkerA: Marker? = null
    private var mMarkerB: Marker? = null
    private var mPolyline: Polyline? = null

    private val map get() = mMap


    private fun setUpMap() {
        // The cast throws ClassCastException if the map container is not a SupportMapFragment; the
        // map itself arrives later through onMapReady.
        val support_fragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        support_fragment.getMapAsync(this)
    }

    override fun getContentLayoutResource() = R.layout.ac_distance_calc

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without an intent returns here, before the request code is checked or super is
        // called.
        data ?: return
        if (resultCode != Activity.RESULT_CANCELED) {
            val marker: Marker
            val latLng: LatLng
            val interpolator: LatLngInterpolator
            if (requestCode == 4003 && resultCode == Activity.RESULT_OK) {
                // The !! operators throw NullPointerException when the marker slot is empty or the
                // selected place has no coordinates.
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
            // The empty completion block means nothing else is refreshed once the animation ends.
            MarkerAnimator.INSTANCE.animateMarkerToICS(marker, latLng, interpolator) {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(findViewById(ResourceIds.ViewIds.toolbar))
    }

    override fun onMapReady(map: GoogleMap) {
        // setUpMap runs on every resume, so this guard keeps the first map and ignores later
        // deliveries.
        if (mMap != null) return
        mMap = map

    }

    /**
     * Returning true consumes the tap, so the map skips its default marker-click behaviour; a null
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

    override fun onMarkerDrag(marker: Marker?) {
    }

    override fun onMarkerDragEnd(marker: Marker?) {
    }

    override fun onMarkerDragStart(marker: Marker?) {
    }

    override fun onResume() {
        super.onResume()
        setUpMap()
    }



    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AreaCalcActivity::class.java))
        }


    }

}
