package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import java.util.Arrays;
import java.util.Locale;

public final class TemperatureConverter {
    public static final String formatToCelsius(double value) {
        Locale locale = Locale.US;
        Object[] args = {value};
        // Rounds to whole degrees, e.g. 21.6 gives "22°C"; Locale.US keeps the digits ASCII
        // whatever the device locale.
        String format = String.format(locale, "%.0f°C", Arrays.copyOf(args, args.length));
        return format;
    }

    public static final String formatToFahrenheit(double value) {
        Locale locale = Locale.US;
        Object[] args = {value};
        String format = String.format(locale, "%.0f°F", Arrays.copyOf(args, args.length));
        return format;
    }

    public static final double toCelsius(double value) {
        // Takes Fahrenheit, e.g. 212 gives 100.0; toFahrenheit takes Kelvin instead, so the two
        // are not inverses.
        return (value - ((double) 32)) * (((double) 5) / ((double) 9));
    }

    // Converts a Kelvin value to Fahrenheit.
    public static final double toFahrenheit(double value) {
        return (value * ((double) 9)) / ((double) 5) - 459.67d;
    }
}
