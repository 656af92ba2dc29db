/*
 * Handles the find-route button. When both places are chosen, it shows the interstitial if one is
 * loaded and leaves navigation to FindRouteAdListener after the ad closes. If no ad is loaded, it
 * opens navigation at once. If either place is missing, it shows a toast instead.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher;
import org.jetbrains.annotations.Nullable;

final class FindRouteClickListener implements View.OnClickListener {
    /**
     * Its sourcePlace and destinationPlace fields are read on every click, so the latest picks are
     * always used.
     */
    final RouteNavActivity activity;
    final InterstitialAd interstitialAd;
    
    @Override
    public final void onClick(@Nullable View v) {
        if (activity.sourcePlace != null && activity.destinationPlace != null) {
            // Show the interstitial if it is ready; otherwise open the route right away
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                LatLng source = new LatLng(activity.sourcePlace.getLatlon().latitude,
                        activity.sourcePlace.getLatlon().longitude);
                LatLng destination = new LatLng(activity.destinationPlace.getLatlon().latitude,
                        activity.destinationPlace.getLatlon().longitude);
                MapsLauncher.INSTANCE.openNavigationBetweenTwoPlaces(activity, source, destination);
            }
            // Each click with both places set attaches a new FindRouteAdListener, replacing the
            // ad's previous listener, even when navigation has already opened directly.
            interstitialAd.setAdListener(new FindRouteAdListener(this));
        } else {
            Toast.makeText(activity, "Please Select Source & destination first!", Toast.LENGTH_LONG).show();
        }
    }
    
    FindRouteClickListener(RouteNavActivity activity, InterstitialAd interstitialAd) {
        super();
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }
}
