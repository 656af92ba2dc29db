/*
 * Wraps a context's default shared preferences to read and write string and boolean values, with a
 * lazily created shared instance. Writes reject a null key or string value with a
 * NullPointerException and persist through apply, so the disk write is queued rather than done at
 * once.
 */
package com.belrivio.firebase.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private static PreferenceHelper instance;
    private SharedPreferences preferences;
    /**
     * Fallback that getString returns for an absent key, so a missing string reads as this value
     * instead of null.
     */
    private String defaultValue = "";

    public PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the first instance ever built; the context passed on any later call is ignored.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance != null)
            return instance;
        instance = new PreferenceHelper(context);
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        checkKey(key);
        checkValue(value);

        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void checkKey(String key) {

        if (key == null)
            throw new NullPointerException();
    }

    public void checkValue(String value) {

        if (value == null)
            throw new NullPointerException();
    }
}
