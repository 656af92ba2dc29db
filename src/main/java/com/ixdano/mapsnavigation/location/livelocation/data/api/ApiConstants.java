/*
 * Holds the weather service key and base URL; the URL comes from the weather.base.url system
 * property when the class loads, else the default shown.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.api;

public final class ApiConstants {

    private static final String APP_ID = "YOUR_OPENWEATHERMAP_APP_ID";

    public static final String getAPP_ID() {
        return APP_ID;
    }

    public static String BASE_URL = System.getProperty("weather.base.url", "http://api.openweathermap.org/data/2.5/");

    public static final String getBASE_URL() {
        return BASE_URL;
    }
}
