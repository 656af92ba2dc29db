/*
 * An activity that lets the user pick a place on a Google map, keeping the camera target in
 * mapCenterLocation and showing a reverse-geocoded name and address in a card. onCreate
 * initializes Places, binds the views and installs the click handlers, and getMapAsync later calls
 * onMapReady, which configures the map and starts the location client once permission is held. The
 * first location fix, an autocomplete result, the my-location button and every camera move all
 * write into the same mapCenterLocation object. The pick button reads that object and returns its
 * coordinates, a place name and an address line to the calling activity.
 */
package com.example.myapplication

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.ixdano.mapsnavigation.location.livelocation.ads.LiveLocationClient
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionsKt

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import java.util.Arrays

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MainActivity : AppCompatActivity(), GoogleMap.OnCameraChangeListener, OnMapReadyCallback {
    /**
     * Matched in onActivityResult to recognise the result of the autocomplete screen started by
     * the search bar.
     */
    val autocompleteRequestCode = 12
    private lateinit var locationHelper: LiveLocationClient
    /**
     * Stays null until onMapReady, so taps that reach googleMap!! earlier throw inside their try
     * blocks and are only logged or ignored.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    lateinit var cardMap: CardView
    lateinit var tvPlaceName: TextView
    lateinit var tvPlaceAddress: TextView
    // Only the first location fix moves the camera to the device position
    var locationUpdates = true
    /**
     * Readable from outside but written only here. Its coordinates are overwritten in place, so
     * the instance created in bindViews is never replaced.
     */
    var mapCenterLocation: Location? = null
        private set
    /**
     * Holds a copy of the newest fix from locationCallback. While it is null, the my-location
     * button creates the location client instead of moving the camera.
     */
    var deviceLocation: Location? = null
        private set
    private var pickLocationText: TextView? = null
    private var getLocationButton: ImageView? = null
    private var searchLayout: LinearLayout? = null
    /**
     * Set to visible only once a geocode for the current camera target has landed.
     */
    var markerDot: ImageView? = null
        private set

    private fun bindViews() {
        // getMapAsync registers this activity, so onMapReady runs later; until then googleMap is
        // null.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment?.getMapAsync(this)
        searchLayout = findViewById(R.id.linner_searchview)
        // The map center is created here and afterwards only mutated, so the `!!` reads elsewhere
        // depend on bindViews running first in onCreate. deviceLocation stays null until a fix.
        mapCenterLocation = Location("")

        tvPlaceName = findViewById(R.id.tv_place_name)
        tvPlaceAddress = findViewById(R.id.tv_place_adress)
        cardMap = findViewById(R.id.card_map)
        markerDot = findViewById(R.id.dote_marker)
        pickLocationText = findViewById(R.id.tv_pick_location_google_map)
        getLocationButton = findViewById(R.id.iv_getlocation)
    }

    /**
     * Must run after bindViews, because each listener dereferences its view with !!.
     */
    private fun setupClickListeners() {
        searchLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        // LAT_LNG must be among the requested fields, because onActivityResult
                        // reads place.latLng with !!.
                        val fields = Arrays.asList(
                            Place.Field.ADDRESS,
                            Place.Field.NAME,
                            Place.Field.LAT_LNG
                        )
                        val intent = Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.FULLSCREEN, fields
                        ).build(this@MainActivity)
                        // The chosen place comes back through onActivityResult under
                        // autocompleteRequestCode.
                        startActivityForResult(intent, autocompleteRequestCode)
                    } catch (e: Exception) {
                    }
                }
            })

        pickLocationText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The tap does nothing unless the activity was started for a result, so that
                // callingActivity is non-null, and the geocoder returned a list.
                if (mapCenterLocation != null) {
                    try {
                        if (callingActivity != null) {
                            val addresses = LiveLocationClient.findAddresses(this@MainActivity, mapCenterLocation!!.latitude, mapCenterLocation!!.longitude)
                            if (addresses != null) {
                                val returnIntent =
                                    Intent(this@MainActivity, callingActivity!!.className.javaClass)
                                // The caller reads the extras PlaceLatitude, PlaceLongitude,
                                // PlaceName and PlaceAddress. Both coordinates come from
                                // mapCenterLocation, which is the last camera target whose geocode
                                // was not stale.
                                returnIntent.putExtra("PlaceLatitude", mapCenterLocation!!.latitude)
                                returnIntent.putExtra("PlaceLongitude", mapCenterLocation!!.longitude)
                                // The place name falls back from subLocality to subAdminArea to
                                // adminArea. For example, with subLocality null and subAdminArea
                                // set, subAdminArea is used. The same order is repeated in every
                                // handler below.
                                if (addresses[0].subLocality != null) {
                                    returnIntent.putExtra(
                                        "PlaceName",
                                        addresses[0].subLocality
                                    )
                                } else if (addresses[0].subAdminArea != null) {
                                    returnIntent.putExtra(
                                        "PlaceName",
                                        addresses[0].subAdminArea
                                    )
                                } else {
                                    returnIntent.putExtra(
                                        "PlaceName",
                                        addresses[0].adminArea
                                    )
                                }
                                returnIntent.putExtra(
                                    "PlaceAddress",
                                    addresses[0].getAddressLine(0)
                                )
                                // The result is set before finish, so the caller receives
                                // RESULT_OK together with these extras.
                                setResult(RESULT_OK, returnIntent)
                                finish()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
        // With a fix, this recentres on the device and keeps the current zoom, unlike the fixed 15
        // used elsewhere. Without a fix, it builds a new location client, which can start updates
        // if permission was granted after onMapReady.
        getLocationButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (deviceLocation != null) {
                    try {
                        // The coordinates are copied into the existing object, so
                        // mapCenterLocation keeps the same instance.
                        mapCenterLocation!!.latitude = deviceLocation!!.latitude
                        mapCenterLocation!!.longitude = deviceLocation!!.longitude
                        googleMap!!.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(deviceLocation!!.latitude,
                                    deviceLocation!!.longitude), googleMap!!.cameraPosition.zoom))
                        val addresses = LiveLocationClient.findAddresses(
                            this@MainActivity,
                            deviceLocation!!.latitude,
                            deviceLocation!!.longitude)
                        if (addresses != null && addresses.size > 0) {
                            cardMap.visibility = View.VISIBLE
                            // Prefixing an empty string turns a null address line into the text
                            // "null" instead of passing a null.
                            tvPlaceAddress.text = "" + addresses[0].getAddressLine(0)
                            if (addresses[0].subLocality != null) {
                                tvPlaceName.text = addresses[0].subLocality
                            } else if (addresses[0].subAdminArea != null) {
                                tvPlaceName.text = addresses[0].subAdminArea
                            } else {
                                tvPlaceName.text = addresses[0].adminArea
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    createLocationHelper()
                }
            }
        })
    }

    /**
     * Runs for each delivered fix. deviceLocation is refreshed every time, but the camera and card
     * are touched only while locationUpdates is true.
     */
    private var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult == null) {
                return
            }
            try {
                val location = locationResult.lastLocation
                if (location != null) {
                    // The copy constructor keeps deviceLocation separate from the Location object
                    // owned by the result.
                    deviceLocation = Location(location)
                    if (locationUpdates) {
                        mapCenterLocation!!.latitude = location.latitude
                        mapCenterLocation!!.longitude = location.longitude
                        // Zooms to level 15 for the first fix. This camera move also triggers
                        // onCameraChange, which geocodes the same spot again in the background.
                        googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude,
                                location.longitude), 15f))
                        val addresses = LiveLocationClient.findAddresses(
                            this@MainActivity,
                            location.latitude,
                            location.longitude)
                        if (addresses != null && addresses.size > 0) {
                            cardMap.visibility = View.VISIBLE
                            tvPlaceAddress.text = "" + addresses[0].getAddressLine(0)
                            if (addresses[0].subLocality != null) {
                                tvPlaceName.text = addresses[0].subLocality
                            } else if (addresses[0].subAdminArea != null) {
                                tvPlaceName.text = addresses[0].subAdminArea
                            } else {
                                tvPlaceName.text = addresses[0].adminArea
                            }
                        }
                        // The flag is cleared only after every earlier step succeeded. If
                        // googleMap was still null and the !! threw, the flag stays true and the
                        // next fix retries the centring.
                        locationUpdates = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createLocationHelper() {
        // Replaces the lateinit field each time it is called, and passes locationCallback as the
        // place where fixes arrive.
        locationHelper = LiveLocationClient(this, locationCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled searches, other request codes and a null intent are ignored.
        if (requestCode == autocompleteRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                val place = Autocomplete.getPlaceFromIntent(data)
                // If the place has no latLng, the !! throws and the empty catch drops the whole
                // result, leaving the map and card unchanged.
                mapCenterLocation!!.latitude = place.latLng!!.latitude
                mapCenterLocation!!.longitude = place.latLng!!.longitude
                googleMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(place.latLng!!.latitude, place.latLng!!.longitude),
                        15f))

                val addresses = LiveLocationClient.findAddresses(this@MainActivity, place.latLng!!.latitude, place.latLng!!.longitude)
                if (addresses != null && addresses.size > 0) {
                    cardMap.visibility = View.VISIBLE
                    tvPlaceAddress.text = "" + addresses[0].getAddressLine(0)
                    if (addresses[0].subLocality != null) {
                        tvPlaceName.text = addresses[0].subLocality
                    } else if (addresses[0].subAdminArea != null) {
                        tvPlaceName.text = addresses[0].subAdminArea
                    } else {
                        tvPlaceName.text = addresses[0].adminArea
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The order matters: Places must be initialized before the search bar builds an autocomplete
     * intent, and views must be bound before setupClickListeners dereferences them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Places.initialize(applicationContext, getString(R.string.google_maps_key))
        bindViews()
        setupClickListeners()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        try {
            if (this.googleMap != null) {
                // The return value is ignored. When permission is missing, the client is created
                // only if the request path later calls onSuccess, or when the my-location button
                // is tapped.
                ensurePermissions {
                    createLocationHelper()
                }
                (this.googleMap!!.uiSettings.setCompassEnabled(false))
                this.googleMap!!.uiSettings?.setMapToolbarEnabled(false)
                this.googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                this.googleMap!!.uiSettings.setZoomControlsEnabled(false)
                // Registered last, so camera moves start feeding onCameraChange only after the map
                // is configured.
                this.googleMap!!.setOnCameraChangeListener(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true after calling onSuccess synchronously when the location permissions are already
     * held. Otherwise it hands onSuccess and the permission list to the request helper and returns
     * false.
     */
    fun ensurePermissions(onSuccess: () -> Unit): Boolean {
        return if (PermissionUtils.hasLocationPermissions(this)) {
            onSuccess()
            true
        } else {
            PermissionsKt.requestAllPermissions(this, onSuccess, *PermissionUtils.locationPerms)
            false
        }
    }

    /**
     * Fires for every camera move, including the programmatic moves above, and each one starts its
     * own background geocode; only the geocode of the camera's current position is shown.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
        if (cameraPosition != null) {
            try {
                // Geocode in the background, then update the views on the UI thread
                doAsync {
                    // findAddresses runs on a background thread, so the geocoder does not block
                    // the UI thread. Only the uiThread block touches views.
                    val addresses = LiveLocationClient.findAddresses(
                        this@MainActivity,
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude)
                    uiThread {
                        // A geocode that completes after a later camera move is stale and dropped.
                        if (cameraPosition != googleMap?.cameraPosition) return@uiThread
                        // Reached only for the current target. As a result, the marker and
                        // mapCenterLocation reflect where the camera has settled, not an earlier
                        // position passed through on the way.
                        markerDot!!.visibility = View.VISIBLE
                        mapCenterLocation!!.latitude = cameraPosition.target.latitude
                        mapCenterLocation!!.longitude = cameraPosition.target.longitude
                        // If the geocode finds nothing, the coordinates still update but the card
                        // keeps its previous name and address.
                        if (addresses != null && addresses.size > 0) {
                            cardMap.visibility = View.VISIBLE
                            tvPlaceAddress.text = "" + addresses[0].getAddressLine(0)
                            if (addresses[0].subLocality != null) {
                                tvPlaceName.text = addresses[0].subLocality
                            } else if (addresses[0].subAdminArea != null) {
                                tvPlaceName.text = addresses[0].subAdminArea
                            } else {
                                tvPlaceName.text = addresses[0].adminArea
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
