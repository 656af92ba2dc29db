/*
 * Gives each entry in a mixed list one of two row kinds: an entry that is a UnifiedNativeAd gets
 * an ad row, and any other entry gets a menu row. getItemViewType tags each position.
 * onCreateViewHolder uses that tag to choose between the base adapter's reflective holder creation
 * and an inflated ad layout wrapped in NativeAdItemHolder. Binding is not overridden, so both
 * kinds are bound by BaseAdapter.onBindViewHolder.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.NativeAdItemHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder

/**
 * Recycler View Adapter holding menu items, with unified native ads mixed in
 */

class MenuAdapter<T, D : BaseViewHolder<T>>(override val mLayout: Int, override val mHolderClass: Class<out BaseViewHolder<T>>) : BaseAdapter<T, D>(mLayout, mHolderClass) {

    companion object {
        val MENU_ITEM_VIEW_TYPE = 0
        var UNIFIED_NATIVE_AD_VIEW_TYPE = 1
            private set
    }

    /**
     * The type is decided per position by a runtime type check, so the list [menu, ad, menu] gives
     * the view types 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = mList[position]
        return if (recyclerViewItem is UnifiedNativeAd) {
            UNIFIED_NATIVE_AD_VIEW_TYPE
        } else {
            MENU_ITEM_VIEW_TYPE
        }  }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : D {
        val itemView: View
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            // Menu rows use the base adapter, which inflates mLayout and builds mHolderClass
            // through its single-View constructor.
            return super.onCreateViewHolder(parent, viewType)
        } else if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.li_ad_unified, parent, false)
            // The ad holder is handed back as D by an unchecked cast, and BaseAdapter later calls
            // bindData on it like any other row.
            return NativeAdItemHolder(itemView) as D
        } else {
            // Any view type other than 0 or 1 ends in this exception.
            throw TypeCastException("null cannot be cast to non-null type D")
        }
    }
}
