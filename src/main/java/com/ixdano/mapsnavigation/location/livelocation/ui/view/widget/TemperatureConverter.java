/*
 * Static helpers that convert temperatures and format them as whole degrees with a Celsius or
 * Fahrenheit suffix, using US locale formatting.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import java.util.Locale;

public final class TemperatureConverter {
    public static final String formatToCelsius(double value) {
        return String.format(Locale.US, "%.0f°C", value);
    }

    public static final String formatToFahrenheit(double value) {
        return String.format(Locale.US, "%.0f°F", value);
    }

    /**
     * Fahrenheit to Celsius: 212 gives (212 - 32) * 5/9 = 100.
     */
    public static final double toCelsius(double value) {
        return (value - 32d) * (5d / 9d);
    }

    // Converts a Kelvin value to Fahrenheit.
    public static final double toFahrenheit(double value) {
        // For example 273.15 gives 491.67 - 459.67 = 32.
        return (value * 9d) / 5d - 459.67d;
    }
}
