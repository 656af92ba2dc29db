/*
 * Wraps the injected WeatherApi so callers can fetch weather for a coordinate pair without
 * supplying the app id themselves. The service is required at construction and can be swapped
 * later through the setter.
 */
package com.ixdano.mapsnavigation.location.livelocation.data;

import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.data.api.ApiConstants;
import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherApi;
import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData;

import retrofit2.Response;

import kotlinx.coroutines.Deferred;

public final class WeatherRepository {
    private WeatherApi weatherService;

    /**
     * Passes the coordinates through unchanged and appends the app id from ApiConstants. The
     * returned Deferred is not awaited here, so the caller must await it to get the HTTP Response.
     */
    public final Deferred<Response<WeatherData>> getWeatherData(double latitude, double longitude) {
        return this.weatherService.getWeatherData(latitude, longitude, ApiConstants.getAPP_ID());
    }

    public final WeatherApi getWeatherService() {
        return this.weatherService;
    }

    public final void setWeatherService(WeatherApi weatherService) {
        Intrinsics.checkParameterIsNotNull(weatherService, "<set-?>");
        this.weatherService = weatherService;
    }

    public WeatherRepository(WeatherApi weatherService) {
        Intrinsics.checkParameterIsNotNull(weatherService, "weatherService");
        this.weatherService = weatherService;
    }
}
