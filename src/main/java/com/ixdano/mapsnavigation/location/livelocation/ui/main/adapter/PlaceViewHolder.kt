/*
 * Binds MenuItem2 rows. It looks up the icon and name views once at construction; on each bind it
 * fills them and sets a click listener that sends a ModelHolder wrapping the item through
 * EventBusKtx. Items of any other type leave the views and listener as a recycled row last had
 * them.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.ads.EventBusKtx
import com.ixdano.mapsnavigation.location.livelocation.data.model.MenuItem2
import com.ixdano.mapsnavigation.location.livelocation.events.ModelHolder
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseViewHolder

/**
 * View Holder of [MenuItem2]
 */

class PlaceViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    /**
     * Looked up once in init and dereferenced with !! in bindData, so the row layout must contain
     * both view ids.
     */
    var mIcon: ImageView? = null
    var mName: TextView? = null

    init {
        mIcon = itemView.findViewById(ResourceIds.ViewIds.iv_icon)
        mName = itemView.findViewById(ResourceIds.ViewIds.tv_name)
    }

    override fun bindData(item: Any, position: Int, count: Int) {
        // The checks below read mObject rather than item, so they rely on this call having updated
        // it.
        super.bindData(item, position, count)
        if (mObject is MenuItem2) {
            mIcon!!.setImageResource((mObject as MenuItem2).icon)
            mName!!.text = (mObject as MenuItem2).name
            // Each bind sets a new listener, and mObject is read at click time, so a recycled row
            // sends the item it currently shows.
            itemView.setOnClickListener {
                val select = ModelHolder(mObject as MenuItem2)
                EventBusKtx.send(select)
            }
        }
    }

}
