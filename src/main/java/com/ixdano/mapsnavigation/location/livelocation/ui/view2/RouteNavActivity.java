/*
 * Lets the user pick a source place and a destination place and then opens navigation between
 * them. Each pick button starts MainActivity for a result with its own request code.
 * onActivityResult builds a PlaceItem from the returned extras, stores it in sourcePlace or
 * destinationPlace, and fills the matching card with the name, address and coordinates.
 * FindRouteClickListener and FindRouteAdListener read those two package-private fields when the
 * find-route button is tapped, together with the interstitial that onCreate creates and loads. A
 * native ad is shown once it loads, and Companion.start opens the screen.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.example.myapplication.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.maps.model.LatLng;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.AdHelper;
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RouteNavActivity extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult which picker returned; any code other than the
     * source code is handled as a destination pick.
     */
    private static final int DESTINATION_PLACE_PICK_CODE = 691;
    private static final int SOURCE_PLACE_PICK_CODE = 690;
    /**
     * Null until the matching picker returns RESULT_OK; the find-route button will not navigate
     * while either place is null.
     */
    @Nullable PlaceItem sourcePlace;
    @Nullable PlaceItem destinationPlace;
    public static final RouteNavActivity.Companion Companion = new RouteNavActivity.Companion();
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_route_navigation);
        // Kept as a local: the only other reference is the one handed to FindRouteClickListener,
        // which also reloads it through FindRouteAdListener.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        ((Toolbar) findViewById(ResourceIds.ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RouteNavActivity.this.onBackPressed();
            }
        });
        setSupportActionBar((Toolbar) findViewById(ResourceIds.ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Route Navigation");
        }
        ((AppCompatButton) findViewById(ResourceIds.ViewIds.btn_source_location))
                .setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.add_location),
                null, null, null);
        ((AppCompatButton) findViewById(ResourceIds.ViewIds.btn_destination_location))
                .setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.add_location),
                null, null, null);
        ((AppCompatButton) findViewById(ResourceIds.ViewIds.btn_source_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both buttons open the same picker; only the request code tells a source result
                // from a destination result.
                RouteNavActivity.this.startActivityForResult(new Intent(RouteNavActivity.this.getApplicationContext(),
                        MainActivity.class), SOURCE_PLACE_PICK_CODE);
            }
        });
        ((AppCompatButton) findViewById(ResourceIds.ViewIds.btn_destination_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // An exception from starting the picker is caught and ignored, leaving the
                    // destination unchanged and showing no message.
                    RouteNavActivity.this.startActivityForResult(new Intent(RouteNavActivity.this.getApplicationContext(),
                            MainActivity.class), DESTINATION_PLACE_PICK_CODE);
                } catch (Exception e) {
                }
            }
        });
        ((AppCompatButton) findViewById(ResourceIds.ViewIds.btn_find_route))
                .setOnClickListener(new FindRouteClickListener(this, interstitialAd));
        // The ad container becomes visible only after a native ad loads and fills the ad view.
        AdHelper.INSTANCE.loadNativeAds(this, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView adView = RouteNavActivity.this.findViewById(ResourceIds.ViewIds.ad_unified_ad);
                AdHelper.INSTANCE.populateNativeAdView(nativeAd, adView);
                View adContainer = RouteNavActivity.this.findViewById(ResourceIds.ViewIds.ad_unified);
                adContainer.setVisibility(View.VISIBLE);
            }
        }, 1);
    }
    
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The toolbar's up arrow arrives here as android.R.id.home and acts like back; other items
        // get the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
    
    private final void showSourcePlaceInfo() {
        TextView emptyView = findViewById(ResourceIds.ViewIds.tv_empty_source);
        // The placeholder is hidden once a source exists; this class never shows it again.
        emptyView.setVisibility(View.GONE);
        TextView nameView = findViewById(ResourceIds.ViewIds.tv_source_name);
        PlaceItem place = this.sourcePlace;
        nameView.setText(place != null ? place.getName() : null);
        TextView addressView = findViewById(ResourceIds.ViewIds.tv_source_address);
        addressView.setText(place != null ? place.getAddress() : null);
        TextView latLngView = findViewById(ResourceIds.ViewIds.tv_source_latlng);
        LatLng latlon = place != null ? place.getLatlon() : null;
        String latitude = latlon != null ? format(latlon.latitude, 3) : null;
        String longitude = latlon != null ? format(latlon.longitude, 3) : null;
        // With three decimals, a latitude of 40.71278 shows as Lat:40.713; a null place would
        // print null in the text, but this method runs only after sourcePlace is set.
        latLngView.setText(String.format("Lat:%s  Lng:%s", latitude, longitude));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A picker that was cancelled may return no Intent; with nothing to read, the result is
        // dropped.
        if (data == null) {
            return;
        }
        if (requestCode == SOURCE_PLACE_PICK_CODE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                String placeAddress = data.getStringExtra("PlaceAddress");
                String placeName = data.getStringExtra("PlaceName");
                // Missing coordinate extras default to 0.0, so a result without them puts the
                // point at latitude 0, longitude 0.
                double latitude = data.getDoubleExtra("PlaceLatitude", 0.0);
                double longitude = data.getDoubleExtra("PlaceLongitude", 0.0);
                // Each OK result replaces the previous source entirely, including its name and
                // address.
                sourcePlace = new PlaceItem(placeName, placeAddress, new LatLng(latitude, longitude));
                showSourcePlaceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The destination branch checks the result code inside the try, then reads the
                // same four extras as the source branch.
                if (resultCode == RESULT_OK) {
                    String placeAddress = data.getStringExtra("PlaceAddress");
                    String placeName = data.getStringExtra("PlaceName");
                    double latitude = data.getDoubleExtra("PlaceLatitude", 0.0);
                    double longitude = data.getDoubleExtra("PlaceLongitude", 0.0);
                    destinationPlace = new PlaceItem(placeName, placeAddress, new LatLng(latitude, longitude));
                    showDestinationPlaceInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private final void showDestinationPlaceInfo() {
        TextView emptyView = findViewById(ResourceIds.ViewIds.tv_empty_destination);
        // Same steps as showSourcePlaceInfo, but on the destination card's views.
        emptyView.setVisibility(View.GONE);
        TextView nameView = findViewById(ResourceIds.ViewIds.tv_destination_name);
        PlaceItem place = this.destinationPlace;
        nameView.setText(place != null ? place.getName() : null);
        TextView addressView = findViewById(ResourceIds.ViewIds.tv_destination_address);
        addressView.setText(place != null ? place.getAddress() : null);
        TextView latLngView = findViewById(ResourceIds.ViewIds.tv_destination_latlng);
        LatLng latlon = place != null ? place.getLatlon() : null;
        String latitude = latlon != null ? format(latlon.latitude, 3) : null;
        String longitude = latlon != null ? format(latlon.longitude, 3) : null;
        latLngView.setText(String.format("Lat:%s  Lng:%s", latitude, longitude));
    }
    
    @NotNull
    public final String format(double value, int decimalPlaces) {
        // Builds the pattern at run time: decimalPlaces 3 gives %.3f, which turns 2.34567 into
        // 2.346. The default locale decides the decimal separator, and a negative count produces a
        // pattern that String.format rejects.
        return String.format("%." + decimalPlaces + "f", value);
    }
    
    public RouteNavActivity() {
        super();
    }
    
    public static final class Companion {
        
        public final void start(@NotNull Context context) {
            // Opens the screen with no extras, so both places start empty.
            context.startActivity(new Intent(context, RouteNavActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
