// Stand-in for Google Mobile Ads (AdMob) AdSize.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    /**
     * Any width and height are accepted here, unlike the real AdSize, which throws
     * IllegalArgumentException for other negative values.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == FULL_WIDTH ? context.getResources().getDisplayMetrics().widthPixels : Math.round(width * density);
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (height != AUTO_HEIGHT) return Math.round(height * density);
        float screenDp = context.getResources().getDisplayMetrics().heightPixels / density;
        return Math.round((screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90) * density);
    }
}
