/*
 * Shows a Google map and a Street View panorama of the same spot and keeps them in step. Every
 * change of target goes through mapSet: the random start in onViewCreated, a random pick from the
 * options menu, a tap on the map, or a PlaceHolder from the event bus. mapSet stores the target in
 * latLngToBeUsed and bearingToBeUsed, then moves whichever of the map and panorama already exists.
 * Both arrive through async callbacks, so onMapReady and onStreetViewPanoramaReady read those
 * stored fields to catch up. The panorama's change listener keeps the marker and map camera on
 * wherever the panorama actually lands, while the two header buttons resize the map container
 * through its LinearLayout weight, with halfMap and fullScreen recording the current size.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import com.google.android.libraries.places.api.model.Place
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds.ViewIds
import com.ixdano.mapsnavigation.location.livelocation.data.model.LocInfoObject
import com.ixdano.mapsnavigation.location.livelocation.events.PlaceHolder
import com.ixdano.mapsnavigation.location.livelocation.ads.DrawableBitmapConverter
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 *
 */
class ThreeDeeViewFragment : Fragment(), OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {

    /**
     * True means the next press of the size button shrinks the map container to weight 2; false
     * means it grows it to weight 4. Every branch of onFullScreen that collapses the map clears
     * it.
     */
    private var halfMap: Boolean = true

    /**
     * True while the map container is collapsed to weight 0; the next press of the full-screen
     * button restores weight 2 and clears it.
     */
    private var fullScreen: Boolean = false

    /**
     * Null until onMapReady; every use goes through ?. or a null check, so updates made earlier
     * simply skip the map.
     */
    private var mMap: GoogleMap? = null

    /**
     * Zoom level shared by every camera move here: mapSet, onMapReady and the panorama change
     * listener.
     */
    private val MAP_ZOOM_VALUE = 16F

    /**
     * At most one marker exists: every writer removes the previous one before adding a new one. It
     * stays null when the map or context was missing at the last update.
     */
    private var marker: Marker? = null

    /**
     * Last requested target, kept so the map and panorama can apply it in their ready callbacks if
     * mapSet ran before they existed.
     */
    private var latLngToBeUsed: LatLng? = null
    /**
     * Street View camera bearing in degrees paired with latLngToBeUsed; map taps and bus places
     * use 0.
     */
    private var bearingToBeUsed: Int = 0

    /**
     * Looked up in onViewCreated from the child fragment manager by R.id.fr_map.
     */
    private var mapFragment: SupportMapFragment? = null
    // Handles the bus events until the view is destroyed.
    private var busJob: Job? = null

    /**
     * Set in onViewCreated; if it is already non-null when the view is created again on the same
     * instance, that location is reused instead of a new random pick.
     */
    private var currentLocation: LocInfoObject? = null
    /**
     * Filled in onViewCreated, so the random-place menu action relies on the view having been
     * created first.
     */
    private var allLocations: ArrayList<LocInfoObject>? = null

    val fields = arrayListOf(Place.Field.LAT_LNG)

    /**
     * Builds a fresh fixed list of 74 entries, each a position plus a panorama bearing in degrees.
     * The list is never empty, so Random().nextInt(size) always yields an index from 0 to 73.
     */
    private fun getAllLocations(): ArrayList<LocInfoObject> {
        val allLocations: ArrayList<LocInfoObject> = arrayListOf()

        allLocations.add(LocInfoObject(LatLng(27.173713, 78.041996), 0))
        allLocations.add(LocInfoObject(LatLng(-22.951850, -43.210085), 255))
        allLocations.add(LocInfoObject(LatLng(-13.163214, -72.544909), 180))
        allLocations.add(LocInfoObject(LatLng(20.686530, -88.567440), 0))
        allLocations.add(LocInfoObject(LatLng(41.891247, 12.491033), 140))
        allLocations.add(LocInfoObject(LatLng(30.329205, 35.442494), 180))
        allLocations.add(LocInfoObject(LatLng(40.431908, 116.570374), 0))
        allLocations.add(LocInfoObject(LatLng(29.977822, 31.130332), 180))
        allLocations.add(LocInfoObject(LatLng(51.178863, -1.826215), 0))
        allLocations.add(LocInfoObject(LatLng(36.056927, -112.172047), 0))
        allLocations.add(LocInfoObject(LatLng(38.787402, -9.390745), 0))

        allLocations.add(LocInfoObject(LatLng(48.858373, 2.294367), 300))
        allLocations.add(LocInfoObject(LatLng(-32.023521, 115.450708), 120))
        allLocations.add(LocInfoObject(LatLng(-25.687667, -54.443836), 300))
        allLocations.add(LocInfoObject(LatLng(23.487231, 120.959349), 180))
        allLocations.add(LocInfoObject(LatLng(45.832589, 6.864094), 0))
        allLocations.add(LocInfoObject(LatLng(33.883976, 136.098088), 90))
        allLocations.add(LocInfoObject(LatLng(-3.838784, -32.410736), 270))
        allLocations.add(LocInfoObject(LatLng(33.881836, 133.760136), 0))

        allLocations.add(LocInfoObject(LatLng(-22.912165, -43.230248), 0))
        allLocations.add(LocInfoObject(LatLng(47.595250, -122.331644), 0))
        allLocations.add(LocInfoObject(LatLng(36.452225, -111.837163), 0))
        allLocations.add(LocInfoObject(LatLng(45.432805, 12.340583), 0))
        allLocations.add(LocInfoObject(LatLng(25.197184, 55.274378), 0))
        allLocations.add(LocInfoObject(LatLng(37.290100, 13.589661), 0))
        allLocations.add(LocInfoObject(LatLng(51.500564, -0.122339), 210))
        allLocations.add(LocInfoObject(LatLng(41.497808, 76.425437), 0))
        allLocations.add(LocInfoObject(LatLng(58.758444, -93.231829), 0))
        allLocations.add(LocInfoObject(LatLng(42.435147, 1.536002), 120))
        allLocations.add(LocInfoObject(LatLng(63.734793, -68.515493), 0))
        allLocations.add(LocInfoObject(LatLng(32.250471, -64.823307), 180))
        allLocations.add(LocInfoObject(LatLng(35.582077, 23.593284), 0))
        allLocations.add(LocInfoObject(LatLng(34.828293, 137.668250), 0))
        allLocations.add(LocInfoObject(LatLng(32.276571, 35.889265), 0))
        allLocations.add(LocInfoObject(LatLng(37.577886, 126.976966), 0))
        allLocations.add(LocInfoObject(LatLng(1.281790, 103.856961), 270))
        allLocations.add(LocInfoObject(LatLng(36.915956, -4.772380), 0))
        allLocations.add(LocInfoObject(LatLng(40.758732, -73.985364), 0))
        allLocations.add(LocInfoObject(LatLng(48.628411, -113.864322), 0))
        allLocations.add(LocInfoObject(LatLng(36.426871, 25.430793), 0))
        allLocations.add(LocInfoObject(LatLng(30.9912402, 77.115785), 0))
        allLocations.add(LocInfoObject(LatLng(27.8897062, -114.2606487), 0))
        allLocations.add(LocInfoObject(LatLng(2.560595, 98.9334381), 0))
        allLocations.add(LocInfoObject(LatLng(-3.0212737, 104.7887483), 0))
        allLocations.add(LocInfoObject(LatLng(-34.6957131, 117.9199792), 0))
        allLocations.add(LocInfoObject(LatLng(21.1873518, -101.6835279), 0))
        allLocations.add(LocInfoObject(LatLng(5.5478226, -87.0424315), 0))
        allLocations.add(LocInfoObject(LatLng(6.4350989, 3.5350716), 0))
        allLocations.add(LocInfoObject(LatLng(51.4855385, -0.1430733), 0))
        allLocations.add(LocInfoObject(LatLng(28.418732, -81.5813006), 0))
        allLocations.add(LocInfoObject(LatLng(37.6630303, 128.6812149), 0))
        allLocations.add(LocInfoObject(LatLng(40.715867, -73.9672083), 0))
        allLocations.add(LocInfoObject(LatLng(-7.6079934, 110.2043778), 0))
        allLocations.add(LocInfoObject(LatLng(-50.9769726, -73.2230652), 0))
        allLocations.add(LocInfoObject(LatLng(-16.2500152, 168.1359185), 0))
        allLocations.add(LocInfoObject(LatLng(69.2079432, -51.1630068), 0))
        allLocations.add(LocInfoObject(LatLng(14.6951046, -91.2741813), 0))
        allLocations.add(LocInfoObject(LatLng(43.8379625, 7.8292365), 0))
        allLocations.add(LocInfoObject(LatLng(35.9012360, 14.5128408), 0))
        allLocations.add(LocInfoObject(LatLng(42.6402804, 18.1124021), 0))
        allLocations.add(LocInfoObject(LatLng(35.7811681, 129.2228710), 0))
        allLocations.add(LocInfoObject(LatLng(20.5931442, -100.3897227), 0))
        allLocations.add(LocInfoObject(LatLng(-34.6057175, -58.4359081), 0))
        allLocations.add(LocInfoObject(LatLng(22.4483025, 120.7124194), 0))
        allLocations.add(LocInfoObject(LatLng(76.4207938, -82.8941163), 0))
        allLocations.add(LocInfoObject(LatLng(47.5272818, 108.5517319), 0))
        allLocations.add(LocInfoObject(LatLng(19.4325665, -99.1330454), 0))
        allLocations.add(LocInfoObject(LatLng(19.3617076, -99.2759285), 0))
        allLocations.add(LocInfoObject(LatLng(27.1746278, 78.0416659), 0))
        allLocations.add(LocInfoObject(LatLng(54.6823966, 25.2890868), 0))
        allLocations.add(LocInfoObject(LatLng(19.4112658, -99.1941194), 0))
        allLocations.add(LocInfoObject(LatLng(50.8116760, 15.3517061), 0))
        allLocations.add(LocInfoObject(LatLng(-7.6079934, 110.2043778), 0))
        allLocations.add(LocInfoObject(LatLng(26.4509758, 127.8022398), 0))

        return allLocations
    }

    /**
     * Null until onStreetViewPanoramaReady; mapSet and onFullScreen skip the panorama while it is
     * null.
     */
    internal var mStreetViewPanorama: StreetViewPanorama? = null

    // True once the map is ready.
    var isMapReady = false

    /**
     * Stores the target first, then replaces the marker, animates the map camera and points the
     * panorama, each only if its object exists. For example, an entry with bearing 255 centers the
     * map on its position at zoom 16 and turns the panorama to 255 degrees over 1000 ms.
     */
    private fun mapSet(info: LocInfoObject) {
        latLngToBeUsed = info.mLatLng
        bearingToBeUsed = info.mBearing

        // Changes the marker and location on the panorama. Moves the map's camera to center on the marker.
        marker?.remove()

        // A marker is added only when both the map and a context exist; otherwise marker stays
        // null after the removal above, so no old marker is left behind. The icon is the drawable
        // converted to a 50 by 50 bitmap.
        mMap?.let {
            marker = context?.let { context ->
                if (mMap != null) {
                    it.addMarker(
                        MarkerOptions()
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    DrawableBitmapConverter.INSTANCE.convertDrawableResToBitmap(
                                        context,
                                        R.drawable.ic_current_loc_dot, 50, 50
                                    )
                                )
                            )
                            .title("You are here")
                            .position(latLngToBeUsed!!)
                    )
                } else
                    null
            }
        }

        // The camera moves only when the map exists; otherwise onMapReady later animates to the
        // same stored latLngToBeUsed.
        latLngToBeUsed?.let { latlng ->
            if (mMap != null) {
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latlng,
                        MAP_ZOOM_VALUE
                    )
                )
            }
        }

        // Once the panorama settles on a location, the change listener set in
        // onStreetViewPanoramaReady places the marker again at the panorama's own position.
        mStreetViewPanorama?.setPosition(latLngToBeUsed)

        val camera = StreetViewPanoramaCamera.Builder()
            .bearing(bearingToBeUsed.toFloat())
            .build()

        // Turns the view to the stored bearing over 1000 ms, whether or not the map exists.
        mStreetViewPanorama?.animateTo(camera, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onOptionsItemSelected receives the random-place action.
        setHasOptionsMenu(true)
    }

    companion object {
        /**
         * Returns a new instance each time, so it can be added again and holds no old screen.
         */
        fun newInstance(): ThreeDeeViewFragment {
            return ThreeDeeViewFragment()
        }
    }

    /**
     * Creates an interstitial with the unit id from resources and starts loading it at once;
     * context!! requires the fragment to be attached, which holds in onViewCreated where it is
     * called.
     */
    private fun newInterstitial(): InterstitialAd {
        val interstitialAd = InterstitialAd(context!!)
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id))
        interstitialAd.loadAd(
            AdRequest.Builder().build()
        )
        return interstitialAd
    }

    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fr_three_dee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new ad object is created and loaded each time the view is created.
        mInterstitialAd = newInterstitial()

        requireView().findViewById<ImageButton>(ViewIds.ib_full_screen).setImageResource(R.drawable.ic_full_scrn)
        requireView().findViewById<ImageButton>(ViewIds.ib_full_screen).setOnClickListener {
            onFullScreen()
        }

        // The size button switches the map container between weights 2 and 4, and the arrow icon
        // shows which way the next press goes. A height of 0 lets the weight alone decide the
        // container's share of the parent LinearLayout.
        requireView().findViewById<ImageButton>(ViewIds.ib_map_size).setImageResource(R.drawable.ic_arrow_dn)
        requireView().findViewById<ImageButton>(ViewIds.ib_map_size).setOnClickListener {
            if (halfMap) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    2f
                )
                requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                halfMap = false
                requireView().findViewById<ImageButton>(ViewIds.ib_map_size)
                    .setImageResource(R.drawable.ic_arrow_up)
            } else {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    4f
                )
                requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                halfMap = true
                requireView().findViewById<ImageButton>(ViewIds.ib_map_size)
                    .setImageResource(R.drawable.ic_arrow_dn)

            }
        }


        // Build the map.
        mapFragment = childFragmentManager.findFragmentById(R.id.fr_map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

        // Loaded before the pick below so there is a list to draw from; the ready callbacks
        // requested above read latLngToBeUsed, which mapSet sets next.
        allLocations = getAllLocations()

        // Build the panorama.
        val streetViewPanoramaFragment =
            childFragmentManager.findFragmentById(R.id.fr_panorama) as SupportStreetViewPanoramaFragment?
        streetViewPanoramaFragment!!.getStreetViewPanoramaAsync(this)

        // A new random entry is picked only when no location was kept on this instance.
        val location = if (currentLocation == null) {
            allLocations!![Random().nextInt(allLocations!!.size)]
        } else
            currentLocation

        // Stored so a view created again on the same fragment instance shows the same place.
        currentLocation = location

        // For whichever of the map and panorama is not ready yet, only the stored target takes
        // effect here and its ready callback applies it.
        mapSet(
            location!!
        )

        // Listen for places posted on the event bus.
        val subscription = EventBusKtx.bus.openSubscription()
            .filter { it is PlaceHolder }
            .map { it as PlaceHolder }
        // Runs on Main because mapSet touches the map, the panorama and the marker. The filter
        // means only PlaceHolder reaches the handler.
        busJob = GlobalScope.launch(Dispatchers.Main) {
            // consumeEach suspends between events; cancelling busJob stops it, and consumeEach
            // then cancels the subscription.
            subscription.consumeEach { event ->
                onActivityResultStreetView(event)
            }
        }
    }

    /**
     * Cancelled with the view so bus events stop reaching mapSet; the next onViewCreated opens a
     * new subscription.
     */
    override fun onDestroyView() {
        busJob?.cancel()
        super.onDestroyView()
    }

    /**
     * Events with a null place are ignored; otherwise the place's position becomes the target with
     * bearing 0.
     */
    internal fun onActivityResultStreetView(event: PlaceHolder) {
        val place = event.place

        place?.let {
            val locInfoObject = LocInfoObject(place.latLng, 0)
            mapSet(locInfoObject)
        }
    }

    /**
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // From here on mapSet also moves this map's camera and adds the marker.
        mMap = googleMap
        isMapReady = true

        googleMap.setTrafficEnabled(true)

        val settings = googleMap.uiSettings
        settings.setCompassEnabled(true)

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)

        // Catches up to the target mapSet stored, which may have been set before the map existed.
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLngToBeUsed,
                MAP_ZOOM_VALUE
            )
        )

        // Add listeners for click events.
        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            // A tap becomes a new target with bearing 0, so the panorama moves to the tapped point
            // facing 0 degrees.
            override fun onMapClick(point: LatLng?) {
                mapSet(
                    LocInfoObject(point, 0)
                )
            }
        })


    }

    /**
     * When the panorama has a location and full screen is off, it first tries
     * MapsLauncher.openStreetView at the panorama's current coordinates and returns with the
     * layout unchanged if that reports success. In every other case the button toggles in place:
     * collapse the map container to weight 0 and set fullScreen, or restore weight 2 and clear
     * fullScreen.
     */
    private fun onFullScreen() {
        mStreetViewPanorama?.let { panorama ->
            if (panorama.location != null && !fullScreen) {
                val launch = MapsLauncher.openStreetView(
                    context!!,
                    panorama.location!!.position.latitude,
                    panorama.location!!.position.longitude
                )
                // A false result falls through to the in-fragment toggle below.
                if (launch) {
                    return

                } else
                    if (!fullScreen) {
                        // Weight 0 with height 0 leaves the map container no space, giving the
                        // rest of the layout to its siblings.
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            0f
                        )
                        requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                        fullScreen = true
                        // halfMap becomes false to match the weight 2 the container gets on exit,
                        // so the next size button press grows it to 4.
                        halfMap = false
                        requireView().findViewById<ImageButton>(ViewIds.ib_map_size)
                            .setImageResource(R.drawable.ic_arrow_up)
                        requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                            .setImageResource(R.drawable.ic_full_scrn_exit)
                    } else {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            2f
                        )
                        requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                        fullScreen = false
                        requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                            .setImageResource(R.drawable.ic_full_scrn)
                    }
            } else
                if (!fullScreen) {
                    // Reached when the panorama has no location yet or full screen is already on;
                    // the same toggle runs with no external launch.
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        0f
                    )
                    requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                    fullScreen = true
                    halfMap = false
                    requireView().findViewById<ImageButton>(ViewIds.ib_map_size)
                        .setImageResource(R.drawable.ic_arrow_up)
                    requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                        .setImageResource(R.drawable.ic_full_scrn_exit)
                } else {
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        2f
                    )
                    requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
                    fullScreen = false
                    requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                        .setImageResource(R.drawable.ic_full_scrn)
                }
        } ?: if (!fullScreen) {
            // This branch runs only when mStreetViewPanorama is null, because the let block
            // otherwise returns or yields Unit; the same toggle applies.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0f
            )
            requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
            fullScreen = true
            halfMap = false
            requireView().findViewById<ImageButton>(ViewIds.ib_map_size)
                .setImageResource(R.drawable.ic_arrow_up)
            requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                .setImageResource(R.drawable.ic_full_scrn_exit)
        } else {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                2f
            )
            requireView().findViewById<RelativeLayout>(ViewIds.rl_map_container).setLayoutParams(params)
            fullScreen = false
            requireView().findViewById<ImageButton>(ViewIds.ib_full_screen)
                .setImageResource(R.drawable.ic_full_scrn)
        }
    }

    override fun onSaveInstanceState(value: Bundle) {
    }

    /**
     * Only R.id.action_random_place is handled; the super result is returned for every item,
     * including that one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item?.itemId) {
            R.id.action_random_place -> {
                val random = Random()
                // Same pick as at startup; the entry's own bearing goes to the panorama.
                val randomLocation = allLocations!![random.nextInt(allLocations!!.size)]

                mapSet(
                    randomLocation
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the panorama, enables its gestures and street names, installs the change listener,
     * then applies the stored target the way mapSet does, which covers a mapSet call made before
     * the panorama existed.
     */
    override fun onStreetViewPanoramaReady(panorama: StreetViewPanorama?) {

        mStreetViewPanorama = panorama
        mStreetViewPanorama?.setZoomGesturesEnabled(true)
        // Set various preferences.
        mStreetViewPanorama?.setStreetNamesEnabled(true)
        mStreetViewPanorama?.setUserNavigationEnabled(true)
        mStreetViewPanorama?.setPanningGesturesEnabled(true)

        // Set a listener to move the marker along with the panorama.
        mStreetViewPanorama?.setOnStreetViewPanoramaChangeListener(object : StreetViewPanorama.OnStreetViewPanoramaChangeListener {
            override fun onStreetViewPanoramaChange(
                location: StreetViewPanoramaLocation?
            ) {
                // A null location changes nothing. The location is where the panorama actually is,
                // including after the user walks through it, so the marker follows the panorama
                // rather than the requested point.
                location?.let {
                    // Changes the marker and location on the panorama. Moves the map's camera to center on the marker.
                    marker?.remove()
                    // The same remove-then-add rule as in mapSet keeps a single marker.
                    marker = if (mMap != null) {
                        mMap?.addMarker(
                            MarkerOptions()
                                .icon(
                                    BitmapDescriptorFactory.fromBitmap(
                                        context?.let { context ->
                                            DrawableBitmapConverter.INSTANCE.convertDrawableResToBitmap(
                                                context,
                                                R.drawable.ic_current_loc_dot,
                                                50,
                                                50
                                            )
                                        }
                                    )
                                )
                                .title("You are here")
                                .position(location.position)
                        )
                    } else
                        null

                    // Centers the map on the panorama's position at the shared zoom of 16.
                    val update = CameraUpdateFactory.newLatLngZoom(
                        location.position,
                        MAP_ZOOM_VALUE
                    )
                    mMap?.animateCamera(update)

                    // Toggle the no-preview text.
                    requireView().findViewById<TextView>(ViewIds.tv_no_preview)?.let { textView ->
                        val visibility = if (location.links == null) View.VISIBLE else View.GONE
                        // The no-preview text shows when location.links is null and is hidden
                        // otherwise.
                        textView.visibility = visibility
                    }
                }
            }
        })

        // Applies the target stored by mapSet, which may have run before this callback.
        panorama?.setPosition(latLngToBeUsed)

        val camera = StreetViewPanoramaCamera.Builder()
            .bearing(bearingToBeUsed.toFloat())
            .build()

        // Turns to the stored bearing over 1000 ms, the same animation mapSet uses.
        panorama?.animateTo(camera, 1000)
    }
}
