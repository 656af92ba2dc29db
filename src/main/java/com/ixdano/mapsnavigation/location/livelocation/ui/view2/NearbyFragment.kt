/*
 * Shows a fixed catalogue of nearby place categories as a three-column grid. When the view is
 * created, onViewCreated builds a BaseAdapter bound to the li_place row layout and
 * PlaceViewHolder. It attaches that adapter, with a GridLayoutManager, to the rv_list
 * RecyclerView, then fills it from generateDataList. The list is rebuilt on each view creation and
 * sorted by name, so the order on screen is alphabetical rather than the order in which the
 * entries are written.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.PlaceViewHolder
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItemObject

class NearbyFragment : Fragment()
{
    /**
     * Null until onViewCreated runs; a new adapter replaces it each time the view is recreated, so
     * nothing else should keep a reference to an older instance.
     */
    private var mAdapter: BaseAdapter<Any, PlaceViewHolder>? = null


    /**
     * Returns 36 categories, each pairing a drawable with a display name, in a new list on every
     * call.
     */
    private fun generateDataList(): List<PlaceItemObject>
    {
        val list: MutableList<PlaceItemObject> = ArrayList()
        // Each explicit index equals the list's current size, so every add appends. Removing an
        // entry without renumbering the rest makes a later index exceed the size, and add then
        // throws IndexOutOfBoundsException.
        list.add(0, PlaceItemObject(R.drawable.hospital, "Hospital"))
        list.add(1, PlaceItemObject(R.drawable.hotel, "Hotel"))
        list.add(2, PlaceItemObject(R.drawable.ic_mosque, "Mosque"))
        list.add(3, PlaceItemObject(R.drawable.airport, "Airport"))

        list.add(4, PlaceItemObject(R.drawable.ic_bank, "Bank"))
        list.add(5, PlaceItemObject(R.drawable.atm, "ATM"))
        list.add(6, PlaceItemObject(R.drawable.ic_post_office, "Post Office"))
        list.add(7, PlaceItemObject(R.drawable.ic_school, "School"))
        list.add(8, PlaceItemObject(R.drawable.a_university, "University"))
        list.add(9, PlaceItemObject(R.drawable.fire_station, "Fire Station"))
        list.add(10, PlaceItemObject(R.drawable.ic_police_station, "Police Station"))
        list.add(11, PlaceItemObject(R.drawable.ic_park, "Park"))
        list.add(12, PlaceItemObject(R.drawable.bakery, "Bakery"))
        list.add(13, PlaceItemObject(R.drawable.cafe, "Cafe"))
        list.add(14, PlaceItemObject(R.drawable.car_wash, "Service Station"))
        list.add(15, PlaceItemObject(R.drawable.ic_church, "Church"))
        list.add(16, PlaceItemObject(R.drawable.ic_clothes, "Clothing Store"))

        list.add(17, PlaceItemObject(R.drawable.dentist, "Dentist"))
        list.add(18, PlaceItemObject(R.drawable.doctor, "Doctor"))
        list.add(19, PlaceItemObject(R.drawable.gas_station, "Gas Station"))
        list.add(20, PlaceItemObject(R.drawable.ic_salon, "Beauty Salon"))
        list.add(21, PlaceItemObject(R.drawable.ic_jewelry, "Jewelry Store"))
        list.add(22, PlaceItemObject(R.drawable.ic_pet_shop, "Pet Store"))
        list.add(23, PlaceItemObject(R.drawable.ic_pharmacy, "Pharmacy"))
        list.add(24, PlaceItemObject(R.drawable.ic_shoes, "Shoe Store"))
        list.add(25, PlaceItemObject(R.drawable.ic_cart, "Shopping Mall"))
        list.add(26, PlaceItemObject(R.drawable.b_train, "Subway Station"))
        list.add(27, PlaceItemObject(R.drawable.b_zoo, "Zoo"))
        list.add(28, PlaceItemObject(R.drawable.ic_stadium, "Stadium"))
        list.add(29, PlaceItemObject(R.drawable.bus_stop, "Bus Stop"))
        list.add(30, PlaceItemObject(R.drawable.ic_temple, "Temple"))
        list.add(31, PlaceItemObject(R.drawable.ic_patrol_pump, "Petrol Pump"))
        list.add(32, PlaceItemObject(R.drawable.ic_college, "College"))
        list.add(33, PlaceItemObject(R.drawable.ic_cinema, "Cinema"))
        list.add(34, PlaceItemObject(R.drawable.ic_club, "Club"))
        list.add(35, PlaceItemObject(R.drawable.ic_gym, "Gym"))
        // Sorting in place means the final order ignores the indices used above.
        list.sortWith(NameComparator)
        return list
    }

    private object NameComparator : Comparator<PlaceItemObject>
    {
        override fun compare(o1: PlaceItemObject, o2: PlaceItemObject): Int {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so uppercase
            // comes before lowercase: "ATM" sorts ahead of "Airport" because 'T' (84) is less than
            // 'i' (105).
            return o1.name.compareTo(o2.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.v_recyclerview, container, false)
    }
    /**
     * Adds nothing to outState; the adapter and its data are rebuilt from scratch in onViewCreated
     * instead of being restored.
     */
    override fun onSaveInstanceState(outState: Bundle) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = BaseAdapter<Any,
                PlaceViewHolder>(R.layout.li_place, PlaceViewHolder::class.java)

        // Three columns in vertical orientation, so the 36 entries fill 12 rows.
        val mLinearLayoutManager_from_me = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)

        // requireView returns the layout inflated in onCreateView. Both lookups find the same
        // RecyclerView, and the layout manager is set before the adapter.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_list).setLayoutManager(mLinearLayoutManager_from_me)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_list).setAdapter(mAdapter)

        val data: List<PlaceItemObject> = generateDataList()

        // The ?. call does nothing only when mAdapter is null, which it is not right after the
        // assignment above.
        mAdapter?.setData(data)
    }
}
