// Stand-in for Google Mobile Ads (AdMob) AdView: a banner that always fills with a plain "Test Ad" box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private static final String ADS_NS = "http://schemas.android.com/apk/res-auto";
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            String size = attrs.getAttributeValue(ADS_NS, "adSize");
            // Any value but SMART_BANNER becomes BANNER, while the real AdView also parses other
            // named sizes and "WxH" strings.
            if (size != null) adSize = "SMART_BANNER".equals(size) ? AdSize.SMART_BANNER : AdSize.BANNER;
            adUnitId = attrs.getAttributeValue(ADS_NS, "adUnitId");
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no size set, this falls back to BANNER and never checks the unit ID; the real
            // AdView throws IllegalStateException when either is missing before loadAd.
            AdSize size = adSize != null ? adSize : AdSize.BANNER;
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Test Ad");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(66, 133, 244));
            banner.setGravity(Gravity.CENTER);
            int width = size.getWidth() == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : size.getWidthInPixels(getContext());
            addView(banner, new LayoutParams(width, size.getHeightInPixels(getContext()), Gravity.CENTER));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
