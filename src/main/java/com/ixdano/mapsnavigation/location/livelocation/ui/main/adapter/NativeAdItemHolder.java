/*
 * List row holder for a native ad. The ad view is looked up once when the holder is created, and
 * each bind hands the new ad and that same view to AdHelper to fill in.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.ixdano.mapsnavigation.location.livelocation.ResourceIds;
import com.ixdano.mapsnavigation.location.livelocation.ads.AdHelper;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder;

public final class NativeAdItemHolder extends BaseViewHolder<UnifiedNativeAd> {
    private final UnifiedNativeAdView adView;

    public NativeAdItemHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        adView = view.findViewById(ResourceIds.ViewIds.ad_unified_ad);
        Intrinsics.checkExpressionValueIsNotNull(adView, "view.ad_unified_ad");
    }

    @Override
    public void bindData(UnifiedNativeAd obj, int position, int listSize) {
        Intrinsics.checkParameterIsNotNull(obj, "object1");
        super.bindData(obj, position, listSize);

        // The same adView instance is repopulated on every bind, so a recycled row shows whichever
        // ad was bound last.
        AdHelper.INSTANCE.populateNativeAdView(obj, adView);
    }
}
