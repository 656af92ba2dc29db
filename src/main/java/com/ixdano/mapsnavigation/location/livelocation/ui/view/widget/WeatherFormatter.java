package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import com.ixdano.mapsnavigation.location.livelocation.R;

import java.util.Locale;

public final class WeatherFormatter {
    /**
     * Degrees, minutes and seconds of the absolute value, e.g. -0.1205 gives 0°7'14".
     */
    public static final String formatDms(double degrees) {
        long seconds = Math.round(Math.abs(degrees) * 3600);
        return String.format(Locale.US, "%d°%d'%d\"", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // A longitude's side: E, or W below zero.
    public static final String getDirectionText(double degrees) {
        return getDirectionText(degrees, false);
    }

    public static final String getDirectionText(double degrees, boolean latitude) {
        if (latitude) {
            return degrees < 0 ? "S" : "N";
        }
        return degrees < 0 ? "W" : "E";
    }

    /**
     * Icon for the weather service's condition groups, or -1 for an id outside them.
     */
    public static final int getIconResourceForWeatherCondition(int conditionId) {
        if (conditionId == 800) {
            return R.drawable.ic_weather_clear;
        }
        switch (conditionId / 100) {
            case 2:
                return R.drawable.ic_weather_thunder;
            case 3:
                return R.drawable.ic_weather_drizzle;
            case 5:
                return R.drawable.ic_weather_rain;
            case 6:
                return R.drawable.ic_weather_snow;
            case 7:
                return R.drawable.ic_weather_fog;
            case 8:
                return R.drawable.ic_weather_clouds;
            default:
                return -1;
        }
    }
}
