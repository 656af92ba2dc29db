/*
 * Ad listener that, when the interstitial shown by FindRouteClickListener closes, opens navigation
 * between the activity's chosen source and destination and requests a fresh interstitial.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.model.LatLng;
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher;

public final class FindRouteAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * Gives access to the activity that holds the chosen places and to the interstitial that gets
     * reloaded.
     */
    final FindRouteClickListener clickListener;
    
    /**
     * Opens the route once the interstitial is dismissed, then loads the next ad.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        RouteNavActivity activity = clickListener.activity;
        // Both places are non-null here only because the click listener checks them before showing
        // the ad.
        LatLng source = new LatLng(activity.sourcePlace.getLatlon().latitude,
                activity.sourcePlace.getLatlon().longitude);
        LatLng destination = new LatLng(activity.destinationPlace.getLatlon().latitude,
                activity.destinationPlace.getLatlon().longitude);
        MapsLauncher.INSTANCE.openNavigationBetweenTwoPlaces(activity, source, destination);
        clickListener.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    FindRouteAdListener(FindRouteClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
