// Stand-in for Google Mobile Ads (AdMob) AdLoader: delivers test native ads with placeholder assets.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        nativeListener = builder.nativeListener;
    }

    /**
     * The request is ignored, and maxNumberOfAds fixed test ads are always posted to the native
     * listener; the library fetches ads over the network and can deliver fewer or fail.
     */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < maxNumberOfAds; i++) {
            handler.post(() -> {
                if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new TestNativeAd(context));
            });
        }
    }

    public static class Builder {
        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /**
         * The listener is dropped, so its failure and click callbacks never fire, unlike with the
         * library's AdLoader.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class TestNativeAd extends UnifiedNativeAd {
        private final NativeAd.Image icon;

        TestNativeAd(Context context) {
            int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.rgb(66, 133, 244));
            drawable.setSize(size, size);
            icon = new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return drawable;
                }
            };
        }

        @Override
        public String getHeadline() {
            return "Test Ad";
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }

        @Override
        public String getPrice() {
            return "Free";
        }

        @Override
        public String getStore() {
            return "Test Store";
        }

        @Override
        public Double getStarRating() {
            return 4.5;
        }

        @Override
        public String getAdvertiser() {
            return "Test Advertiser";
        }
    }
}
