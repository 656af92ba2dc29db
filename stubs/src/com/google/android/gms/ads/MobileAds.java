// Stand-in for Google Mobile Ads (AdMob) MobileAds: no SDK here, test ads only.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
