/*
 * Hosts the main tabbed screen: a view pager with tabs, banner and native ads, and a bus
 * subscription that turns menu item clicks into ad-gated launches of other screens. A ModelHolder
 * from the event bus reaches onPlaceClickEvent, which stores it and tries to show an interstitial.
 * If no ad shows, onPlaceSelect runs at once; otherwise onAdClosed rebuilds the closed
 * interstitial and replays the stored event. Activity results are routed by request code: 60 sends
 * an autocomplete place to navigation, 86 and 87 check GPS again, and 1691 forwards a place to the
 * bus. The presenter is attached in onCreate and detached in onDestroy, where the bus job is also
 * cancelled.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ads.AdClosedCallback
import com.ixdano.mapsnavigation.location.livelocation.ads.AdHelper
import com.ixdano.mapsnavigation.location.livelocation.ads.AdManager
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.DialogUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.ErrorCallback
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.ads.LocationProvider
import com.ixdano.mapsnavigation.location.livelocation.ads.LocationProvider.LocationCallback
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionUtils
import com.ixdano.mapsnavigation.location.livelocation.ads.getToolbarNavigationView
import com.ixdano.mapsnavigation.location.livelocation.ads.PermissionsKt
import com.ixdano.mapsnavigation.location.livelocation.data.model.MenuItem2
import com.ixdano.mapsnavigation.location.livelocation.events.IndexHolder
import com.ixdano.mapsnavigation.location.livelocation.events.ItemIdHolder
import com.ixdano.mapsnavigation.location.livelocation.events.ModelHolder
import com.ixdano.mapsnavigation.location.livelocation.events.PlaceHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseActivity
import com.ixdano.mapsnavigation.location.livelocation.ui.view.LocationView
import com.ixdano.mapsnavigation.location.livelocation.ui.presenter.MainPresenter
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.PageTitleProvider
import com.belrivio.firebase.services.MessagingService
import java.util.Random
import kotlinx.android.synthetic.main.ac_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter
import kotlinx.coroutines.channels.map
import kotlinx.coroutines.launch

class MainTabbedActivity : BaseActivity(), AdClosedCallback,
    LocationCallback, LocationView, PageTitleProvider {

    /**
     * Maps a pager position to the MainTab constant with that ordinal, so positions must stay
     * within MainTab.values(); an out-of-range position throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val mainTab = MainTab.values()[position]
        return mainTab.title
    }

    lateinit var mPresenter: MainPresenter

    /**
     * Rebuilt in onAdClosed whenever the closed interstitial was not the AdMob one, so a shown ad
     * is replaced rather than reused.
     */
    private var mFBInterstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Rebuilt in onAdClosed when admobClosed is true.
     */
    private var mAdMobInterstitialAd: InterstitialAd? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Holds the last place click so onAdClosed can run the selection that the interstitial
     * interrupted.
     */
    private var event: ModelHolder? = null
    // Handles the bus events until this activity is destroyed.
    private var busJob: Job? = null
    /**
     * Set to true on every click event and never reset here.
     */
    var eventRecived = false
    /**
     * Candidate icons for the toolbar ad button; Random().nextInt(3) picks index 0, 1 or 2 each
     * time initHomeButtonAsAd runs.
     */
    private val icons = arrayListOf<Int>(
        R.drawable.ic_ad_show_1,
        R.drawable.ic_ad_show_2, R.drawable.ic_ad_show_3
    )

    override fun getContentLayoutResource(): Int {
        return R.layout.ac_main
    }

    /**
     * Turns the toolbar home button into an ad entry with a random icon, an endlessly repeating
     * animation and a click listener that opens the native ad dialog. If the icon fails to load,
     * the failure is logged and the animation and listener are still attached.
     */
    fun initHomeButtonAsAd(ad: UnifiedNativeAd) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        var drawable: Drawable? = null
        try {
            drawable = resources.getDrawable(icons.get(Random().nextInt(icons.size)))
            toolbar.navigationIcon = drawable
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }

        val animation = AnimationUtils.loadAnimation(this, R.anim.ad_icon_animation)
        animation.repeatCount = Animation.INFINITE
        val navIcon = getToolbarNavigationView(toolbar)
        navIcon?.setOnClickListener(AdClickListener(this, ad))
        navIcon?.startAnimation(animation)
    }

    /**
     * Requests one native ad and, when it arrives, fills ad_unified_ad and makes its container
     * visible. PageSelectedRunnable calls this again on the first tab while the container is still
     * gone.
     */
    fun loadNativeAd() {
        AdHelper.loadNativeAds(this, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                AdHelper.populateNativeAdView(ad, ad_unified_ad)
                ad_unified.visibility = View.VISIBLE
            }
        }, 1)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit mPresenter, so it must run before attachView; otherwise the
        // next line throws.
        activityComponent()?.inject(this)
        mPresenter.attachView(this)
        MessagingService.initialise(this)
        // Both interstitials get this activity as their AdClosedCallback, so closing either one
        // reaches onAdClosed.
        mFBInterstitialAd = AdManager.newFacebookInterstitial(this, this)
        mAdMobInterstitialAd = AdManager.newInterstitialAd(this, this)
        initToolbar(toolbar)
        setActionBarTitle("Hello")

        // Tries the Facebook banner first and loads the AdMob banner into the same container only
        // when that banner reports an error.
        AdManager.loadFBBanner(rl_banner_container, object : ErrorCallback {
            override fun onError() {
                AdManager.loadAdMobBannerInView(rl_banner_container)
            }
        })
        loadNativeAd()

        // A second, separate native ad request, which feeds the toolbar home button rather than
        // the inline ad view.
        AdHelper.loadNativeAds(this, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                initHomeButtonAsAd(ad)
            }
        }, 1)
        vp_container.addOnPageChangeListener(PageChangeListener(this))
        vp_container.setPageTitleCallBack(this)
        // Tabs take their titles from getPageTitle, which the previous line registers as the
        // pager's title callback.
        tabs.setupWithViewPager(vp_container)

        // invalidateOptionsMenu makes onCreateOptionsMenu rebuild the menu for the new tab;
        // selecting position 3 also posts that index to the bus.
        vp_container.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                invalidateOptionsMenu()
                if (position == 3) {
                    EventBusKtx.send(IndexHolder(position))
                }
            }
        })

        // Place click events from the event bus are handled on the main thread
        val subscription = EventBusKtx.bus.openSubscription()
            .filter { it is ModelHolder }
            .map { it as ModelHolder }
        // The isDestroyed check drops events that arrive after destruction but before onDestroy
        // cancels this job.
        busJob = GlobalScope.launch(Dispatchers.Main) {
            subscription.consumeEach {
                if (!isDestroyed) onPlaceClickEvent(it)
            }
        }
    }

    /**
     * The base map menu is always inflated; the street view and compass tabs add their own items
     * on top of it, based on the pager's current item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_map, menu)
        when (vp_container.currentItem) {
            MainTab.STREET_VIEW.ordinal -> {
                menuInflater.inflate(R.menu.menu_three_dee, menu)
            }
            MainTab.COMPASS.ordinal -> {
                menuInflater.inflate(R.menu.menu_compass, menu)
            }
        }
        return true
    }

    override fun onDestroy() {
        mPresenter.detachView()
        // Stops the bus collection launched in GlobalScope, which is not tied to the activity's
        // lifetime.
        busJob?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result without data stops here, whatever its request code.
        if (data == null) {
            return
        }

        // Code 60 is what onPlaceSelect uses for the autocomplete screen. The chosen place's
        // coordinates open external navigation, and a missing latLng throws inside the try and is
        // only logged.
        if (requestCode == 60) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    val location = place.latLng!!
                    MapsLauncher.openNavigationMaps(this, location)
                } catch (e: Exception) {
                    timber.log.Timber.i("error " + e.toString())
                }
            }
        } else if (requestCode == 86) {
            if (MapsLauncher.isGpsEnabled(this)) {
                LocationProvider.getLastLocation(this, this)
            } else {
                onError("GPS not Enabled")
            }
        } else if (requestCode == 87) {
            // With GPS enabled, the autocomplete screen opens with request code 60, which the
            // first branch handles.
            if (MapsLauncher.isGpsEnabled(this)) {
                this@MainTabbedActivity.runOnUiThread {
                    MapsLauncher.openNewAutocompleteActivity(this@MainTabbedActivity, arrayListOf(
                        Place.Field.LAT_LNG), 60)
                }
            } else {
                Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 1691
            && resultCode == Activity.RESULT_OK
        ) {
            // A successful result with code 1691 is sent to the bus as a PlaceHolder.
            EventBusKtx.send(PlaceHolder(Autocomplete.getPlaceFromIntent(data)))
        }
    }

    /**
     * admobClosed tells which interstitial closed, and only that one is rebuilt. Then the stored
     * event is replayed; for example, a click on item 12 that showed an ad opens the maps activity
     * once the ad closes.
     */
    override fun onAdClosed(admobClosed: Boolean) {
        if (!admobClosed) {
            mFBInterstitialAd = AdManager.newFacebookInterstitial(this, this)
        } else {
            mAdMobInterstitialAd = AdManager.newInterstitialAd(this, this)
        }
        event?.mObject?.let {
            onPlaceSelect(it)
        }
    }

    /**
     * Back on any tab but the first returns to the first tab; the exit dialog shows only on the
     * first tab.
     */
    override fun onBackPressed() {
        if (vp_container.currentItem > 0) {
            vp_container.setCurrentItem(0)
        } else {
            DialogUtils.showRatingExitDialog(this)
        }
    }

    /**
     * Items above 100 try only the AdMob interstitial and open nearby search at once if it does
     * not show; otherwise onAdClosed later reaches openNearBy through onPlaceSelect. Items up to
     * 100 named "Route Finder" or "My Location" also try only AdMob, while the others may show the
     * Facebook ad instead. mObject and its name must not be null.
     */
    fun onPlaceClickEvent(event: ModelHolder) {
        this.event = event
        eventRecived = true
        if (event.mObject!!.id > 100) {
            var shown = AdManager.showInterstitial(mAdMobInterstitialAd, null, false, applicationContext)
            if (!shown) {
                MapsLauncher.openNearBy(this, event.mObject!!.name)
            }
        } else {
            if (event.mObject!!.name!! == "Route Finder" || event.mObject!!.name!! == "My Location") {
                var shown: Boolean = AdManager.showInterstitial(mAdMobInterstitialAd, null, false, applicationContext)
                if (shown) {
                    return
                }
            } else {
                var shown: Boolean = AdManager.showInterstitial(mAdMobInterstitialAd, mFBInterstitialAd, false, applicationContext)
                if (shown) {
                    Log.d("debug", "load admob")
                    return
                }
            }
            // No interstitial was shown, so the selection runs immediately.
            this.event?.mObject?.let {
                onPlaceSelect(it)
            }
        }

    }

    /**
     * Dispatches on the item id: ids 15 and 23 to 100 reach else and do nothing, and ids above 100
     * open nearby search by name.
     */
    private fun onPlaceSelect(menuItem: MenuItem2) {
        when (menuItem.id) {
            11 -> {
                runOnUiThread {
                    MapsLauncher.openNewAutocompleteActivity(this@MainTabbedActivity, arrayListOf(
                        Place.Field.LAT_LNG), 60)
                }
            }
            12 -> {
                MapsLauncher.openMapsActivity(this)
            }
            13 -> {
                MapsLauncher.openCurrentLocation(this)
            }
            14 -> {
                SavedPlacesActivity.start(this)
            }
            16 -> {
                // Shares the last known location. Without permission, the same block is handed to
                // requestAllPermissions instead of running now.
                checkLocationPermission {
                    LocationProvider.getLastLocation(this, this)
                }
            }
            17 -> {
                LiveEarthMapActivity.start(this)
            }
            18 -> {
                (DirectionCompassActivity.Companion).start(this)
            }
            19 -> {
                (RouteNavActivity.Companion).start(this)
            }
            20 -> {
                (VoiceNavActivity.Companion).start(this)
            }
            21 -> {
                DistanceCalcActivity.start(this)
            }
            22 -> {
                AreaCalcActivity.start(this)
            }
            else -> {
                if (menuItem.id > 100) {
                    MapsLauncher.openNearBy(this, menuItem.name)
                }
            }
        }
    }

    /**
     * Opens the native ad dialog; cancelling it loads a fresh native ad and rebuilds the home
     * button around that ad.
     */
    class AdClickListener(private val activity: MainTabbedActivity, private val ad: UnifiedNativeAd) : View.OnClickListener {
        override fun onClick(v: View) {
            DialogUtils.showNativeAdDialog(activity, ad, DialogInterface.OnCancelListener {
                AdHelper.loadNativeAds(activity, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                        activity.initHomeButtonAsAd(ad)
                    }
                }, 1)
            })
        }
    }

    private class PageChangeListener(private val activity: MainTabbedActivity) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Waits 100 ms after each page selection. On the first page, it reloads the native ad
            // only if the container is still hidden, so an ad already shown is not replaced.
            activity.vp_container.postDelayed(PageSelectedRunnable(this, position), 100)
        }

        private class PageSelectedRunnable(private val listener: PageChangeListener,
                                           private val position: Int) : Runnable {

            override fun run() {
                if (position == 0) {
                    if (listener.activity.ad_unified.visibility == View.GONE) {
                        listener.activity.loadNativeAd()
                    }
                }
            }
        }
    }

    /**
     * When location permission is granted but GPS is off, the settings dialog opens with request
     * code 86 and no toast shows; in every other case the error text is shown as a toast.
     */
    override fun onError(error: String) {
        timber.log.Timber.d("Error: $error")
        if (PermissionUtils.hasLocationPermissions(this)) {
            if (!MapsLauncher.isGpsEnabled(this)) {
                MapsLauncher.showLocationSettingDialog(this, 86)
                return
            }
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun onLocationReady(location: Location?) {
        // Builds a shareable maps query from the coordinates; for example, 51.5 and -0.12 give
        // q=loc:51.5,-0.12.
        val text = "This is my location\nhttp://maps.google.com/maps?q=loc:${location?.latitude},${location?.longitude}"
        CommonUtils.shareText(this, text)
    }

    /**
     * Returns true when onSuccess ran at once. False means permissions were requested, with
     * onSuccess passed along.
     */
    fun checkLocationPermission(onSuccess: () -> Unit): Boolean {
        return if (PermissionUtils.hasLocationPermissions(this)) {
            onSuccess()
            true
        } else {
            PermissionsKt.requestAllPermissions(this, onSuccess,
                *PermissionUtils.locationPerms)
            false
        }
    }

    /**
     * The weather toggle id is sent on the bus for other listeners, while the other items open a
     * page or share the store link. Every path returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id ==
            R.id.action_policy) {
            CommonUtils.openUrl(this, "https://policy.example/home")
        } else if (id ==
            R.id.action_share) {
            CommonUtils.shareText(this, "https://play.google.com/store/apps/details?id=" + packageName)
        } else if (id ==
            R.id.action_like) {
            CommonUtils.openUrl(this, "https://play.google.com/store/apps/details?id=" + packageName)
        } else if (id ==
            R.id.action_toggle_weather) {
            EventBusKtx.send(ItemIdHolder(id))
        }
        return false
    }
}
