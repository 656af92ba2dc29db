/*
 * Shows a Google map that is centred once on the device's first location fix, with controls to
 * change the map type, toggle traffic, open street view, pick a place and switch the camera
 * between two presets. onCreate asks for the map asynchronously and starts location updates at the
 * same time, so a fix can arrive before onMapReady stores the map. A fix is shown only once the
 * map exists. Shown fixes fill latLng and latLngFirstTime. latLng is shared state: a fix, a picked
 * place or the my-location button can set it, and the street view and 2D/3D buttons read it. Map
 * type changes come as PositionHolder items from a shared event bus, and that subscription lives
 * until onDestroy.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.MainActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ads.AdManager
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItem
import com.ixdano.mapsnavigation.location.livelocation.events.PositionHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.ButtonItemHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map
import kotlinx.coroutines.launch

class LiveEarthMapActivity : AppCompatActivity() , OnMapReadyCallback {

    /**
     * Null until onMapReady assigns it, so every early caller either checks for null or uses a
     * safe call.
     */
    var mMap: GoogleMap? = null
    /**
     * Gets a marker for each place picked in onActivityResult. mMap.clear() removes them from the
     * map, but this list keeps them until onDestroy.
     */
    private val markers = mutableListOf<Marker?>()
    /**
     * Current target for street view and the 2D/3D toggle. The latest of a shown fix, a picked
     * place or the my-location button reset sets it.
     */
    var latLng: LatLng? = null
    /**
     * Set by each fix that is shown. The location callback treats a non-null value as the signal
     * to unregister, and the my-location button copies it back into latLng.
     */
    var latLngFirstTime: LatLng? = null
    // Handles the bus events until this activity is destroyed.
    private var busJob: Job? = null
    /**
     * 10 * 1000 = 10000 ms between requested updates.
     */
    private val UPDATE_INTERVAL = (10 * 1000).toLong()  /* 10 secs */
    /**
     * Lower bound: updates that other clients trigger may arrive this often, but not more often.
     */
    private val FASTEST_INTERVAL: Long = 8000 /* 8 sec */
    /**
     * Both permissions are requested together under REQUEST_LOCATION.
     */
    private var locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)


    companion object {
        // Matched in onRequestPermissionsResult to restart location updates.
        const val REQUEST_LOCATION = 101
        // Matched in onActivityResult to read the picked place's extras.
        const val PLACE_PICKER_REQUEST = 5423

        fun start(context: Context) {
            val intent = Intent(context, LiveEarthMapActivity::class.java)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_traffic_map)
        AdManager.loadAdMobBannerInView(findViewById<RelativeLayout>(R.id.rl_banner_container1))

        //request user for location if gps not on
        if (!MapsLauncher.isGpsEnabled(applicationContext)) {
            // startLocationUpdates below still runs at once, whether or not the user turns GPS on
            // in this dialog.
            MapsLauncher.showLocationSettingDialog(this, 0)
        }

        // load google map here
        loadGoogleMap()

        // Returns early without permission, and onRequestPermissionsResult calls it again after a
        // grant.
        startLocationUpdates()


        val adapter = BaseAdapter(R.layout.v_btn, ButtonItemHolder::class.java)
        // The order lines up with the when in onMapTypeClickEvent: Normal 0, Hybrid 1, the
        // satellite entry 2, Terrain 3, None 4.
        val list = arrayOf("Normal", "Hybrid", "Sattelite", "Terrain", "None")

        findViewById<RecyclerView>(R.id.rv_btn).apply {
            layoutManager = LinearLayoutManager(this@LiveEarthMapActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }

        adapter.setData(list.toList())

        // Before the map is ready this safe call does nothing, but onMapReady copies the checkbox
        // state, so an early toggle still takes effect.
        findViewById<AppCompatCheckBox>(R.id.btn_traffic).setOnCheckedChangeListener { buttonView, isChecked ->
            mMap?.isTrafficEnabled = isChecked
        }


        findViewById<AppCompatImageButton>(R.id.btn_search).setOnClickListener(View.OnClickListener {
            // The result comes back in onActivityResult under PLACE_PICKER_REQUEST, carrying the
            // place's name, address and coordinates as extras.
            startActivityForResult(Intent(applicationContext, MainActivity::class.java), PLACE_PICKER_REQUEST)

        })


        findViewById<AppCompatImageButton>(R.id.btn_street_view)
                .setOnClickListener {
                    // Does nothing until a fix, a picked place or the my-location button has set
                    // latLng.
                    latLng?.also {
                        MapsLauncher.openStreetView(this@LiveEarthMapActivity, it.latitude, it.longitude)
                    }
                }


        findViewById<AppCompatButton>(R.id.btn_tow_dee).setOnClickListener(View.OnClickListener { changeToTwoD() })
        
        // Only PositionHolder items from the shared bus reach this activity.
        val subscription = EventBusKtx.bus.openSubscription().filter { it is PositionHolder }
                .map { it as PositionHolder }
        // Runs on the main thread because it touches mMap. Cancelling busJob in onDestroy ends
        // consumeEach, which also cancels the subscription channel.
        busJob = GlobalScope.launch(Dispatchers.Main) {
            subscription.consumeEach {
                onMapTypeClickEvent(it)
            }
        }

    }

    fun onLocationChanged(location: Location?) {
        // A fix that arrives before onMapReady is dropped; updates go on until one is shown.
        if (mMap != null && location != null) {
            latLng = LatLng(location.latitude, location.longitude)
            latLngFirstTime = LatLng(location.latitude, location.longitude)
            // Resetting the label keeps the toggle in step with the 0f, 0f camera set just below,
            // so the next tap goes to the 45f, 70f preset.
            findViewById<AppCompatButton>(R.id.btn_tow_dee).text = "3D"
            // The !! cannot fail here because latLng was assigned two lines above.
            MapsLauncher.changeCameraPosition(mMap, latLng!!, 15f, 0f, 0f)

        }
    }

    override fun onDestroy() {
        busJob?.cancel()
        if (markers.isNotEmpty()) {
            markers.clear()
        }
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun changeToTwoD() {
        val twoDbtn = findViewById<AppCompatButton>(R.id.btn_tow_dee)
        // The current mode is kept only in the button label, so the branch depends on the text
        // this class last wrote.
        if (twoDbtn.text == "3D") {
            findViewById<AppCompatButton>(R.id.btn_tow_dee).text = "2D"
            // The label has already flipped before this check, so with no latLng the text changes
            // while the camera stays put.
            latLng?.also {
                MapsLauncher.changeCameraPosition(mMap, it, 15f, 45f, 70f)

            } ?: return
        } else {
            findViewById<AppCompatButton>(R.id.btn_tow_dee).text = "3D"
            latLng?.also {
                MapsLauncher.changeCameraPosition(mMap, it, 15f, 0f, 0f)
            } ?: return
        }
    }

     override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        @Suppress("DEPRECATION")
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap!!.isMyLocationEnabled = true
            mMap!!.uiSettings.isMyLocationButtonEnabled = true
            mMap!!.uiSettings.isZoomControlsEnabled = false

        } else {
            requestPermissions()
        }
        // Always starts on satellite, whatever the map-type buttons last showed.
        mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
        mMap!!.isTrafficEnabled = findViewById<AppCompatCheckBox>(R.id.btn_traffic).isChecked
        // Clears all markers from the map and goes back to the first fix as latLng. Returning
        // false lets the map's default behaviour of moving to the user's location go ahead.
        mMap!!.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {
            override fun onMyLocationButtonClick(): Boolean {
                if (mMap != null) {
                    mMap!!.clear()
                    latLng = latLngFirstTime
                }
                return false
            }
        })

    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(this, locationPermissions, REQUEST_LOCATION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Updates start once the user grants location in the dialog from onMapReady.
        if (requestCode == REQUEST_LOCATION && grantResults.contains(PackageManager.PERMISSION_GRANTED)) startLocationUpdates()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or empty result carries no extras and is ignored.
        if (data == null) return
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {

            val address = data.getStringExtra("PlaceAddress")
            val name = data.getStringExtra("PlaceName")
            // Missing coordinates fall back to 0.0, 0.0.
            val latitude = data.getDoubleExtra("PlaceLatitude",0.0)
            val longitude = data.getDoubleExtra("PlaceLongitude",0.0)
            val latlon = LatLng(latitude, longitude)
            // Throws if the result lacks the PlaceName or PlaceAddress extra.
            val placeItem = PlaceItem(
                name!!,
                address!!,
                latlon
            )
            // From now on street view and the 2D/3D toggle use the picked place instead of the
            // device fix.
            latLng = placeItem.latlon

            val cameraPosition: CameraPosition = CameraPosition.Builder()
                    .target(placeItem.latlon)
                    .zoom(17f)
                    .build()
            if (mMap != null) {
                // Removes the previous place marker, so at most one marker from this method is
                // visible.
                mMap!!.clear()
                val marker = mMap!!.addMarker(MarkerOptions().position(placeItem.latlon!!))
                if (marker != null) markers.add(marker)
                mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }


    }
     /**
      * Events that arrive before onMapReady are dropped, not queued.
      */
     fun onMapTypeClickEvent(keyEvent: PositionHolder) {
        if (mMap != null) {

            //normal,hybrid,sattelite,terrain,None
            val maptype = when (keyEvent.position) {
                0 -> {
                    GoogleMap.MAP_TYPE_NORMAL
                }
                1 -> {
                    GoogleMap.MAP_TYPE_HYBRID
                }
                3 -> {
                    GoogleMap.MAP_TYPE_TERRAIN
                }
                4 -> {
                    GoogleMap.MAP_TYPE_NONE
                }
                else -> {
                    // Position 2 and any value outside 0 to 4 both end up here.
                    GoogleMap.MAP_TYPE_SATELLITE
                }
            }
            mMap?.mapType = maptype
        }
    }

    private fun loadGoogleMap() {
        // The cast throws if the layout has no SupportMapFragment under fr_map. onMapReady is then
        // called back with the map.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fr_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }


    /**
     * Builds a high-accuracy request at 10 s, with 8 s as the fastest interval. Each call
     * registers a new callback, so a later permission grant adds another one.
     */
    protected fun startLocationUpdates() {
        val mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest.interval = UPDATE_INTERVAL
        mLocationRequest.fastestInterval = FASTEST_INTERVAL
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(this)
        settingsClient.checkLocationSettings(locationSettingsRequest)

        // Continues when at least one of the two permissions is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // The callback unregisters itself after the first fix that is shown, so the camera
                // is centred once, not every 10 seconds.
                onLocationChanged(locationResult!!.lastLocation)
                // Removes this same callback object, which is why it is an anonymous object and
                // not a lambda.
                if (latLngFirstTime != null) LocationServices.getFusedLocationProviderClient(this@LiveEarthMapActivity).removeLocationUpdates(this)
            }
        }, Looper.myLooper())
    }

}
