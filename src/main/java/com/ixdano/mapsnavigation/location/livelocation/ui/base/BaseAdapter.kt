package com.ixdano.mapsnavigation.location.livelocation.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

/**
 * Generic Recycler view adapter creating view holders of type [D] (a [BaseViewHolder]) and binding data on them
 */
@Suppress("UNCHECKED_CAST")
open class BaseAdapter<T, D : BaseViewHolder<T>>(
        @get:LayoutRes
        open val mLayout: Int,
        open val mHolderClass: Class<out BaseViewHolder<T>>) : RecyclerView.Adapter<D>() {

    private var listener: OnDataChangeListener? = null

    /**
     * setData replaces this list as a whole.
     */
    protected var mList: MutableList<T> = ArrayList()

    /**
     * Get data set
     *
     * @return current data set
     */
    val data: List<T>
        get() = mList

    /**
     * Get data set size
     * @return current data set size
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: D, position: Int) {
        // The holder receives its position and the total item count.
        holder.bindData(mList[position], position, mList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): D {
        // Every view type inflates the same mLayout.
        val view = LayoutInflater.from(parent.context).inflate(mLayout, parent, false) as View
        try {
            // The holder class needs a public constructor taking a View. Any failure is logged and
            // rethrown as TypeCastException.
            val c = mHolderClass.getConstructor(View::class.java)
            return c.newInstance(view) as D
        } catch (e: Exception) {
            Timber.e(e, "Generic adapter error")
            throw TypeCastException("null cannot be cast to non-null type D")
        }
    }

    /**
     * Set new data set
     * @param dataList new data list
     */
    fun setData(dataList: List<T>) {
        // The caller's list object is kept, not copied, so changing it later changes the adapter's
        // data with no notify.
        mList = dataList as MutableList<T>
        notifyDataSetChanged()
        // This fires on every setData, including with size 0 for an empty list.
        listener?.onDataChange(mList.size)
    }

    interface OnDataChangeListener {
        fun onDataChange(size: Int)
    }

    fun setOnDataChangeListener(listener: OnDataChangeListener) {
        this.listener = listener
    }
}
