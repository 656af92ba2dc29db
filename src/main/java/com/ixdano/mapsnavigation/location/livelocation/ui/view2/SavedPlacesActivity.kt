/*
 * Lists the favourite places stored in TinyDB under the "FAV_LOC_PREF" key, adds one picked in
 * MainActivity through a result, and deletes one or all after a confirmation dialog. Each change
 * writes the list back and calls updateList, which reloads the stored list into the BaseAdapter.
 * Place taps arrive as PlaceDeleteRequest events on EventBusKtx's bus. With doDelete set, a tap
 * asks to delete the place. Otherwise it opens the place in maps, first showing a loaded
 * interstitial and opening the place only after that ad closes, so the last event is kept in a
 * field for the ad's close handler.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.myapplication.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.maps.model.LatLng
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ads.AdHelper
import com.ixdano.mapsnavigation.location.livelocation.ads.DialogUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.ads.PaddedDividerDecoration
import com.ixdano.mapsnavigation.location.livelocation.ads.TinyDB
import com.ixdano.mapsnavigation.location.livelocation.data.model.LocationModel
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItem
import com.ixdano.mapsnavigation.location.livelocation.events.PlaceDeleteRequest
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.LocationItemHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter

import java.util.Calendar
import java.util.TimeZone

import kotlinx.android.synthetic.main.ac_saved_places.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map
import kotlinx.coroutines.launch

class SavedPlacesActivity : AppCompatActivity() {
    /**
     * Ties the fab's launch of MainActivity to the matching branch in onActivityResult.
     */
    private val PLACE_PICKER_CODE = 5620

    private var tinyDB: TinyDB? = null
    private var mAdapter: BaseAdapter<LocationModel, LocationItemHolder>? = null
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Last event received from the bus; the interstitial's onAdClosed reads it to open the
     * destination the ad delayed.
     */
    private var event: PlaceDeleteRequest? = null
    // Handles the bus events until this activity is destroyed.
    private var busJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the listener registration and updateList below, which both go through it.
        tinyDB = TinyDB(applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_saved_places)

        toolbar.title = null
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.setTitle("Favourite Places")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        fab.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivityForResult(intent, PLACE_PICKER_CODE)
        }


        // Reloads the list on any preference change, so writes made by deletePlace and
        // onActivityResult reach the adapter here as well as through their own updateList calls.
        tinyDB?.registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateList()
        })
        mAdapter = BaseAdapter(R.layout.li_saved_place, LocationItemHolder::class.java)
        mAdapter?.setOnDataChangeListener(object : BaseAdapter.OnDataChangeListener {
            override fun onDataChange(count: Int) {
                // The empty-state text is visible only when the adapter reports zero items.
                tv_empty.visibility = if (count == 0) View.VISIBLE else View.GONE
            }
        })

        rv_places.layoutManager = LinearLayoutManager(this@SavedPlacesActivity, RecyclerView.VERTICAL, false)
        ContextCompat.getDrawable(this, R.drawable.divider)?.let {
            val dividerItemDecoration = PaddedDividerDecoration(it, 15f)
            rv_places.addItemDecoration(dividerItemDecoration)
        }
        rv_places.adapter = mAdapter

        rv_places.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down (positive dy) hides the fab and scrolling up shows it; a zero dy
                // leaves it as it is.
                if (dy > 0) {
                    fab.hide()
                } else if (dy < 0) {
                    fab.show()
                }
            }
        })

        updateList()
        // The ad container is made visible only once a native ad has loaded into it.
        AdHelper.loadNativeAds(this@SavedPlacesActivity, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd) {
                val adView = findViewById<UnifiedNativeAdView>(R.id.ad_unified_ad)
                AdHelper.populateNativeAdView(nativeAd, adView)
                findViewById<View>(R.id.ad_unified).visibility = View.VISIBLE
            }
        }, 1)

        mInterstitialAd = newInterstitialAd();

        // Receive place click events posted on the event bus, on the main thread
        val subscription = EventBusKtx.bus.openSubscription()
            .filter { it is PlaceDeleteRequest }
            .map { it as PlaceDeleteRequest }
        // Runs on the main thread so onAddressClickEvent can show dialogs and start activities;
        // the isDestroyed check skips events that arrive after destruction but before the cancel
        // in onDestroy takes effect.
        busJob = GlobalScope.launch(Dispatchers.Main) {
            subscription.consumeEach {
                if (!isDestroyed) onAddressClickEvent(it)
            }
        }
    }

    override fun onDestroy() {
        busJob?.cancel()
        super.onDestroy()
    }

    /**
     * Stores the event before branching so that a destination delayed by the interstitial can
     * still be opened from onAdClosed.
     */
    fun onAddressClickEvent(event: PlaceDeleteRequest) {
        this.event = event
        if (event.doDelete) {
            // No dialog is shown while the activity is finishing, so a delete request at that
            // point is dropped.
            if (isFinishing) return
            DialogUtils.showDialog(this, "Are you sure to delete?", "Yes", "No", DialogInterface.OnClickListener { dialog, which -> deletePlace(event.place) })
        } else {
            // A loaded ad is shown and the method returns; the destination then opens in
            // onAdClosed. With no loaded ad, the destination opens at once.
            mInterstitialAd?.let {
                if (it.isLoaded()) {
                    it.show()
                    return
                }
            }
            openDestination(event)
        }
    }

    /**
     * An interstitial is shown once, so each close creates and loads a fresh one and then opens
     * the stored event's place.
     */
    private fun newInterstitialAd(): InterstitialAd {
        val ad = InterstitialAd(this)
        ad.setAdUnitId(getString(R.string.interstitial_ad_id))
        ad.loadAd(AdRequest.Builder().build())
        ad.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                mInterstitialAd = newInterstitialAd()
                event?.let { openDestination(it) }
            }
        })
        return ad
    }

    private fun openDestination(event: PlaceDeleteRequest) {
        // Places without coordinates open nothing.
        if (event.place?.latLng != null) {
            event.place?.latLng?.let { MapsLauncher.openDestinationInMaps(this@SavedPlacesActivity, it.latitude, it.longitude) }
        }
    }


    private fun updateList() {
        // Replaces the adapter's data with the list as it is currently stored.
        mAdapter !!.setData(getPlacesList() as List<LocationModel>)
    }

    private fun getPlacesList(): ArrayList<LocationModel>? {
        return tinyDB?.getListObject("FAV_LOC_PREF", LocationModel::class.java)
    }

    /**
     * Reads a fresh copy of the stored list and removes the first element equal to place. It then
     * writes the list back, so a place that is not found leaves the stored list unchanged.
     */
    private fun deletePlace(place: LocationModel?) {
        val placesList = getPlacesList()
        placesList?.let {
            (it as MutableCollection<LocationModel?>).remove(place)
        }
        placesList?.let {
            tinyDB?.putListObject("FAV_LOC_PREF", it)
        }
        updateList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_clear_all, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_clear_all -> {
                // The confirmation appears only when the list has items; removing the whole key
                // clears every place at once.
                if (mAdapter ?.data !!.size > 0) {
                    DialogUtils.showDialog(this, "Are you sure to delete all places?", "Delete", "No", DialogInterface.OnClickListener { dialog, which ->
                        tinyDB?.remove("FAV_LOC_PREF")
                        updateList()
                    })
                } else {
                    Toast.makeText(this, "No item saved!", Toast.LENGTH_LONG).show()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without an Intent ends here, except a cancelled pick, which shows the toast below.
        if (data == null && resultCode != Activity.RESULT_CANCELED)
            return
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the fab's request are handled; other request codes do nothing beyond
        // the super call.
        if (requestCode == PLACE_PICKER_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    val address = data.getStringExtra("PlaceAddress")
                    val name = data.getStringExtra("PlaceName")
                    // Missing coordinate extras default to 0.0, so such a result is saved at
                    // latitude 0, longitude 0.
                    val pLat = data.getDoubleExtra("PlaceLatitude", 0.0)
                    val pLong = data.getDoubleExtra("PlaceLongitude", 0.0)

                    val placeItem = PlaceItem(name, address, LatLng(pLat, pLong))
                    // The label joins name and address with a comma: name "Park" and address "Main
                    // St" give "Park,Main St", a null name gives ",Main St", and a null address
                    // gives "Park".
                    val label = StringBuilder()
                    label.append(if (placeItem.name != null) placeItem.name else "")
                    if (placeItem.address != null) {
                        label.append(",")
                        label.append(placeItem.address)
                    }
                    val placesList = getPlacesList()
                    // The new place is appended at the end with the current time in the device's
                    // default time zone.
                    placesList?.add(LocationModel(label.toString(), placeItem.latlon, Calendar.getInstance(TimeZone.getDefault())))
                    tinyDB?.putListObject("FAV_LOC_PREF", placesList as ArrayList<LocationModel>)
                    updateList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "No place Picked", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Starts this screen from any Context without a request code, so it returns no result to
         * the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, SavedPlacesActivity::class.java)
            context.startActivity(intent)
        }
    }
}
