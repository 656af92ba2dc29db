/*
 * Stores lists as Gson JSON strings in the default shared preferences and reads them back as
 * ArrayLists of a given element class. Writes use apply, so they show in memory at once and reach
 * disk later.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.belrivio.firebase.preferences.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's default shared preferences, the same store PreferenceHelper uses, plus lists kept as Gson JSON.
 */
class TinyDB(context: Context) : PreferenceHelper(context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val gson = Gson()

    /** A missing key gives an empty list. */
    fun <T> getListObject(key: String, mClass: Class<T>): ArrayList<T> {
        val json = preferences.getString(key, null) ?: return ArrayList()
        // The parameterized type makes Gson build elements of mClass rather than generic maps, so
        // a stored list of LocationModel comes back as LocationModel objects.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, mClass).type)
    }

    fun putListObject(key: String, list: List<*>) {
        preferences.edit().putString(key, gson.toJson(list)).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * SharedPreferences holds the listener only weakly, so the caller must keep its own reference
     * or the callbacks stop.
     */
    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }
}
