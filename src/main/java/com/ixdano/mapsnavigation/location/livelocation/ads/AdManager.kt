/*
 * Loads and shows banner and interstitial ads from Google Mobile Ads and the Facebook Audience
 * Network SDK. Banners are either loaded into an existing AdView or built fresh inside a caller's
 * container. The two factory methods create interstitials, start loading them and route their
 * close events into an AdClosedCallback. The showInterstitial methods later display whichever ad
 * reports itself loaded. The dialogue variant shares custToast between showing the toast and the
 * delayed cancel.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixdano.mapsnavigation.location.livelocation.R
import timber.log.Timber
import com.facebook.ads.AdListener as FbAdListener
import com.facebook.ads.AdSize as FbAdSize
import com.facebook.ads.AdView as FbAdView
import com.facebook.ads.InterstitialAd as FbInterstitialAd

object AdManager {
    /**
     * Holds the toast most recently shown by showCustomToast. The delayed runnables cancel
     * whatever toast this holds when they run, so a second call within two seconds replaces the
     * toast they will cancel.
     */
    var custToast: Toast? = null

    private fun customDelay() {

    }


    /**
     * Builds a fresh, short, vertically centred toast around the inflated custom_ads layout. It
     * stores the toast in custToast before showing it, so the pending ad runnable can close it.
     */
    private fun showCustomToast(context: Context) {
        val view=getViewforToast(context)
        custToast= Toast(context)
        custToast!!.duration= Toast.LENGTH_SHORT
        custToast!!.setGravity(Gravity.CENTER_VERTICAL,0,0)
        custToast!!.view=view
        custToast!!.show()

    }

    fun getViewforToast(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.custom_ads, null)
    }

    /**
     * Starts the request before attaching the listener. A successful load makes the banner
     * visible; a failure logs the error code and leaves visibility unchanged.
     */
    fun loadAdMobBanner(adMobBanner: AdView?) {

        adMobBanner?.loadAd(AdRequest.Builder().build())

        adMobBanner?.adListener = object : AdListener() {

            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
                Timber.d("onAdFailedToLoad code $i)")
            }

            override fun onAdLoaded() {
                adMobBanner?.visibility = View.VISIBLE
            }

        }
    }


    /**
     * Replaces everything in the container with a new AdView whose unit id comes from
     * banner_ad_id, so each call discards the previous banner. The banner fills the container's
     * width and wraps its height.
     */
    fun loadAdMobBannerInView(adView: RelativeLayout?, adSize: AdSize = AdSize.SMART_BANNER) {
        adView?.removeAllViews()

        val adMobView = AdView(adView?.context)

        adMobView.adSize = adSize
        adMobView.adUnitId = adView?.context?.getString(R.string.banner_ad_id)
        adMobView.loadAd(AdRequest.Builder().build())

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        adView?.addView(adMobView, layoutParams)
    }


    /**
     * Replaces the container's contents in the same way as the AdMob variant, using the Facebook
     * unit id. Load errors are logged with their message and code and then reported through
     * ErrorCallback.onError.
     */
    fun loadFBBanner(
        adView: RelativeLayout?,

        fbBannerListener: ErrorCallback,
        adSize: FbAdSize = FbAdSize.BANNER_HEIGHT_50
    ) {
        adView?.removeAllViews()
        val fbBannerView = FbAdView(adView?.context, adView?.context?.getString(R.string.fb_banner_ad_unit_id), adSize)

        adView?.addView(fbBannerView)

        fbBannerView.setAdListener(object : FbAdListener {
            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onError(ad: Ad?, adError: AdError?) {

                Timber.d("fb banner ${adError?.errorMessage} error code ${adError?.errorCode}")
                fbBannerListener.onError()
            }
        })
        fbBannerView.loadAd()

    }


    /**
     * Creates a Facebook interstitial and starts loading it at once. Dismissal reports
     * onAdClosed(false), which lets a shared AdClosedCallback tell it apart from the Google ad's
     * onAdClosed(true).
     */
    fun newFacebookInterstitial(
        context: Context,
        listener: AdClosedCallback
    ): FbInterstitialAd {
        val fbInterstitialAd = FbInterstitialAd(context,
            context.getString(R.string.fb_interstitial_ad_unit_id))
        fbInterstitialAd.loadAd()

        fbInterstitialAd.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                listener.onAdClosed(false)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
            }
        })

        return fbInterstitialAd
    }

    /**
     * Google counterpart of newFacebookInterstitial: it loads with the unit id from
     * interstitial_ad_id and reports onAdClosed(true) on close.
     */
    fun newInterstitialAd(context: Context,
                          closeListener: AdClosedCallback): InterstitialAd {
        val mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = context.getString(R.string.interstitial_ad_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                closeListener.onAdClosed(true)
            }
        }
        return mInterstitialAd
    }

    /**
     * Shows at most one loaded ad: Facebook first unless force is set, then Google, then Facebook
     * as a fallback. With force = true, Google unloaded and Facebook loaded, the third branch
     * shows Facebook. Returns false when neither ad is loaded.
     */
    fun showInterstitial(goInterstitialAd: InterstitialAd?, fbInterstitialAd: FbInterstitialAd?, force: Boolean = false,
                         context: Context): Boolean {
        if (!force && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show()
            return true
        } else if (goInterstitialAd != null && goInterstitialAd.isLoaded()) {
            goInterstitialAd.show()
            return true
        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show()
            return true
        }
        return false
    }

    // Shows the loading toast first and the ad two seconds later.
    fun showInterstitialwithDialogue(gInterstitialAd: InterstitialAd?, fbInterstitialAd: FbInterstitialAd?, force: Boolean = false,
                         context: Context): Boolean {
        // Uses the same branch order as showInterstitial, but true means a show is scheduled, not
        // done, because the ad appears 2000 ms later.
        if (!force && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            showCustomToast(context)
            // Handler() binds to the calling thread's Looper, so this method must be called on a
            // thread that has one, such as the main thread.
            Handler().postDelayed(Runnable {
                custToast?.run { cancel() }
                fbInterstitialAd.show()
            }, 2000)
            return true
        } else if (gInterstitialAd != null && gInterstitialAd.isLoaded()) {
            showCustomToast(context)
            Handler().postDelayed(Runnable {
                custToast?.run { cancel() }
                gInterstitialAd.show()
            }, 2000)
            return true
        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            showCustomToast(context)
            Handler().postDelayed(Runnable {
                custToast?.run { cancel() }
                fbInterstitialAd.show()
            }, 2000)
            return true
        }
        return false
    }
}
