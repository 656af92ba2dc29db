/*
 * Wraps Google Mobile Ads calls for the app. It loads a banner that is made visible once an ad
 * arrives, and starts a batch of native ad loads. It creates an interstitial that passes its close
 * event to a CloseListener, and binds a loaded native ad's assets into a UnifiedNativeAdView
 * layout. Ad unit ids for native and interstitial ads come from string resources, and the object
 * itself keeps no state between calls.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixdano.mapsnavigation.location.livelocation.R

object AdHelper {
    fun loadAdMobBanner(adMobBanner: AdView) {
        val adRequest: AdRequest = AdRequest.Builder().build()
        adMobBanner.loadAd(adRequest)
        // VISIBLE is set only in onAdLoaded, so if the load fails the banner keeps whatever
        // visibility the layout gave it.
        adMobBanner.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adMobBanner.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Requests count native ads through one loadAds call. Each delivered ad goes to adListener,
     * and a failed load is only logged. The loader is returned to the caller.
     */
    fun loadNativeAds(
        context: Context,
        adListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener,
        count: Int
    ): AdLoader? {
        val adLoader: AdLoader? = AdLoader.Builder(
            context,
            context.getString(R.string.native_ad_id)
        )
            .forUnifiedNativeAd(adListener)
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    timber.log.Timber
                        .d(
                            "The previous native ad failed to load. Attempting to load another."
                        )
                }
            })
            .build()
        adLoader?.loadAds(AdRequest.Builder().build(), count)
        return adLoader
    }

    fun newInterstitialAd(
        context: Context,
        closeListener: CloseListener
    ): InterstitialAd {
        // Loading starts right away, so the returned ad is not ready to show until the SDK
        // finishes loading it.
        val interstitialAd = InterstitialAd(context)
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id))
        // If loadAd throws, the exception is logged and the not-yet-loaded ad is still returned.
        try {
            interstitialAd.loadAd(AdRequest.Builder().build())
        } catch (exc: Exception) {
            timber.log.Timber
                .e(exc)
        }
        // Of these callbacks only onAdClosed does anything: it hands the event to the caller's
        // closeListener.
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdImpression() {
            }

            override fun onAdClicked() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLoaded() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                closeListener.onAdClosed()
            }

            override fun onAdFailedToLoad(i: Int) {
            }
        })
        return interstitialAd
    }

    interface CloseListener {
        fun onAdClosed()
    }

    /**
     * Expects adView's layout to contain views with these ids and types, because each lookup is
     * cast directly. Headline and call-to-action are always filled in, and each optional asset is
     * shown or hidden depending on whether the ad supplies it.
     */
    fun populateNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // The media view is registered so the SDK has a place to render the ad's main image or
        // video.
        adView.setMediaView(adView.findViewById<View>(R.id.ad_media) as MediaView)

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById<TextView>(R.id.ad_headline))
        adView.setCallToActionView(adView.findViewById<Button>(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById<ImageView>(R.id.ad_icon))
        adView.setPriceView(adView.findViewById<TextView>(R.id.ad_price))
        adView.setStarRatingView(adView.findViewById<RatingBar>(R.id.ad_stars))
        adView.setStoreView(adView.findViewById<TextView>(R.id.ad_store))
        adView.setAdvertiserView(adView.findViewById<TextView>(R.id.ad_advertiser))

        (adView.headlineView as TextView).setText(nativeAd.headline)
        (adView.callToActionView as Button).setText(nativeAd.callToAction)

        // Optional assets are hidden when the ad does not provide them.
        val icon = nativeAd.icon
        // Visibility is set in both branches because a reused view may still hold the state left
        // by a previous ad. For example, an ad with no icon gets GONE here.
        if (icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.GONE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).setText(nativeAd.price)
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.GONE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).setText(nativeAd.store)
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).setRating(nativeAd.starRating!!.toFloat())
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.GONE
        } else {
            (adView.advertiserView as TextView).setText(nativeAd.advertiser)
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called after all asset views are registered, so the ad is attached to a fully bound
        // view.
        adView.setNativeAd(nativeAd)
    }
}
