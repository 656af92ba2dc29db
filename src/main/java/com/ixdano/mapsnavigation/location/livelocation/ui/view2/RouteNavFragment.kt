/*
 * Presents the app's navigation features as a three-column menu grid. onViewCreated creates a
 * MenuAdapter and attaches it to the rv_list RecyclerView through a GridLayoutManager with a
 * custom span lookup. It then hands the adapter the nine entries from generateDataList.
 * insertAdInList builds the same entries with the native ad object spliced in and replaces the
 * adapter's data. The companion object keeps a single fragment instance, which newInstance
 * returns.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter
import com.ixdano.mapsnavigation.location.livelocation.ui.adapter.MenuAdapter
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.PlaceViewHolder
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItemObject

class RouteNavFragment : Fragment()
{
    companion object
    {
        // Created once, when the companion is first accessed; every newInstance call returns this
        // same object rather than a fresh fragment.
        private val fragment = RouteNavFragment()

        fun newInstance(): RouteNavFragment
        {
            return fragment
        }
    }

    /**
     * Declared as BaseAdapter but assigned a MenuAdapter, so MenuAdapter must extend BaseAdapter
     * with the same type arguments.
     */
    internal var mAdapter: BaseAdapter<Any, PlaceViewHolder>? = null
    private var mNativeAd: UnifiedNativeAd? = null


    /**
     * Elements are typed Any so the same list can also hold a non-place item such as the native
     * ad. Each entry passes a drawable, a label and a third integer.
     */
    private fun generateDataList(): ArrayList<Any> {
        val list = ArrayList<Any>()

        list.add(PlaceItemObject(R.drawable.ic_route_finder, "Route Finder", 12))
        list.add(PlaceItemObject(R.drawable.ic_route_nav, "Route Navigation", 19))
        list.add(PlaceItemObject(R.drawable.ic_traffic, "Live Traffic Map", 17))
        list.add(PlaceItemObject(R.drawable.fav_locaction, "My Favourite Places", 14))
        list.add(PlaceItemObject(R.drawable.d_voice_micro, "Voice Navigation", 20))

        list.add(PlaceItemObject(R.drawable.ic_share_location, "Share My Location", 16))
        list.add(PlaceItemObject(R.drawable.ic_my_position, "My Location", 13))
        list.add(PlaceItemObject(R.drawable.ic_distance_calc, "Distance Calculator", 21))
        list.add(PlaceItemObject(R.drawable.ic_compass, "Compass", 18))

        return list
    }

    private fun insertAdInList()
    {
        // Index 6 of the nine generated entries is My Location. Inserting there makes the ad the
        // seventh cell and shifts My Location, Distance Calculator and Compass to positions 7 to
        // 9, for ten items in all.
        val list = generateDataList()
        // the native ad is placed among the menu items
        list.add(6, mNativeAd as Any)

        // Replaces whatever data onViewCreated set; nothing happens if the view, and so mAdapter,
        // has not been created yet.
        mAdapter?.setData(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.v_recyclerview, container, false)
    }
    /**
     * Adds nothing to outState; the menu is rebuilt in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle)
    {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = MenuAdapter<Any,
                PlaceViewHolder>(R.layout.li_place, PlaceViewHolder::class.java
        )
        val mLinearLayoutManager_from_me = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // The lookup is asked for each adapter position as the grid lays out rows; with three
        // columns, a span of 1 puts three items on each row.
        mLinearLayoutManager_from_me.setSpanSizeLookup(object:GridLayoutManager.SpanSizeLookup()
        {
            override fun getSpanSize(position: Int): Int
            {
                // Guards the non-null assertion in the branch below; before the adapter exists,
                // every position falls back to one span.
                if (mAdapter == null)
                    return 1

                // every cell takes a single span
                return when (position)
                {
                    MenuAdapter.MENU_ITEM_VIEW_TYPE -> 1
                    mAdapter!!.itemCount - 1 -> 1
                    else -> 1
                }
            }
        })

        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_list).setLayoutManager(mLinearLayoutManager_from_me)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_list).adapter = mAdapter

        // Installs the nine entries without the ad; insertAdInList is the path that adds it.
        mAdapter?.setData(generateDataList())
    }
}
