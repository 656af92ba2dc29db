package com.ixdano.mapsnavigation.location.livelocation.data.model;

import java.util.List;

/**
 * The weather service's reply, read by Gson; only the fields the app shows.
 */
public final class WeatherData {
    private Sys sys;
    private Main main;
    private List<WeatherCondition> weather;

    public final Sys getSys() {
        return sys;
    }

    public final Main getMain() {
        return main;
    }

    public final List<WeatherCondition> getWeather() {
        return weather;
    }

    /**
     * sunrise and sunset are Unix times in seconds.
     */
    public static final class Sys {
        private long sunrise;
        private long sunset;

        public final long getSunrise() {
            return sunrise;
        }

        public final long getSunset() {
            return sunset;
        }
    }

    /**
     * temp is in kelvin, humidity in percent.
     */
    public static final class Main {
        private double temp;
        private int humidity;

        public final double getTemp() {
            return temp;
        }

        public final int getHumidity() {
            return humidity;
        }
    }

    public static final class WeatherCondition {
        private int id;

        public final int getId() {
            return id;
        }
    }
}
