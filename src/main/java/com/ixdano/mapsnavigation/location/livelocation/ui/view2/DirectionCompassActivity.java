/*
 * Shows a compass screen: a toolbar with an up arrow, an interstitial ad requested on creation, a
 * native ad that appears once it loads, and a hands image that turns to each azimuth reported by a
 * CompassSensorListener. onCreate builds the views and ads and then calls setupCompass, which
 * creates the listener and attaches a callback. The lifecycle methods start and stop that
 * listener, so setupCompass must run before onStart or onResume; Android calls onCreate first,
 * which ensures this. The callback remembers the last azimuth, so each new reading animates from
 * where the previous one ended. Companion.start opens this screen from any Context.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.AdHelper;
import com.ixdano.mapsnavigation.location.livelocation.ads.compass.CompassSensorListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public final class DirectionCompassActivity extends AppCompatActivity {
    /**
     * Created and loaded in onCreate with the interstitial ad unit id from string resources.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in setupCompass and null until onCreate has run; onStart, onResume, onPause and
     * onStop all dereference it.
     */
    private CompassSensorListener compassSensorListener;
    public static final DirectionCompassActivity.Companion Companion = new DirectionCompassActivity.Companion();
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_direction_compass);
        setSupportActionBar((Toolbar) findViewById(ResourceIds.ViewIds.toolbar));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The native ad container stays hidden until a native ad arrives; the callback fills the
        // ad view first and then makes the container visible.
        AdHelper.INSTANCE.loadNativeAds(this, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView adView = DirectionCompassActivity.this.findViewById(ResourceIds.ViewIds.ad_unified_ad);
                AdHelper.INSTANCE.populateNativeAdView(nativeAd, adView);
                View adContainer = DirectionCompassActivity.this.findViewById(ResourceIds.ViewIds.ad_unified);
                adContainer.setVisibility(View.VISIBLE);
            }
        }, 1);
        ((Toolbar) findViewById(ResourceIds.ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DirectionCompassActivity.this.onBackPressed();
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Compass");
        }
        setupCompass();
    }
    
    private final void setupCompass() {
        compassSensorListener = new CompassSensorListener(this);
        CompassSensorListener.AzimuthListener azimuthListener = new CompassSensorListener.AzimuthListener() {
            // Angle of the last animation's end, starting at 0; the next animation starts from it
            // so the hands do not jump.
            private float currentAzimuth;

            @Override
            public void onNewAzimuth(float azimuth) {
                // Rotate the hands from the previous azimuth to the new one around their centre
                RotateAnimation animation = new RotateAnimation(-this.currentAzimuth, -azimuth,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                // Both angles are negated, so the hands turn against the heading: a reading of 90
                // after 0 animates from 0 to -90 degrees, a quarter turn counter-clockwise.
                this.currentAzimuth = azimuth;
                animation.setDuration(500L);
                animation.setRepeatCount(0);
                // Keeps the hands at the end angle once the 500 ms animation finishes, instead of
                // snapping back to the layout's rotation.
                animation.setFillAfter(true);
                ((ImageView) DirectionCompassActivity.this.findViewById(ResourceIds.ViewIds.main_image_hands)).startAnimation(animation);
                TextView degreeView = DirectionCompassActivity.this.findViewById(ResourceIds.ViewIds.tv_degree_angle);
                // The int cast truncates toward zero, so 89.7 shows as 89; the angle string
                // resource supplies the text around the number.
                degreeView.setText(DirectionCompassActivity.this.getString(R.string.angle, String.valueOf((int) azimuth)));
            }
        };
        compassSensorListener.setListener(azimuthListener);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is started here and also in onStart, and stopped in both onPause and
        // onStop.
        compassSensorListener.start();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        compassSensorListener.stop();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("start compassSensorListener");
        compassSensorListener.start();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("stop compassSensorListener");
        compassSensorListener.stop();
    }
    
    public DirectionCompassActivity() {
        super();
    }
    
    public static final class Companion {
        
        public final void start(@NotNull Context context) {
            // Uses an explicit Intent with no extras; the screen needs no input to run.
            context.startActivity(new Intent(context, DirectionCompassActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
