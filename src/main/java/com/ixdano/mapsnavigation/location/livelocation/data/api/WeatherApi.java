/*
 * Retrofit interface for one GET to weather relative to the base URL, passing lat, lon and appid
 * as query parameters and returning a Deferred Response parsed into WeatherData.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.api;

import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Response;

import kotlinx.coroutines.Deferred;

public interface WeatherApi {

    @GET(value = "weather?")
    Deferred<Response<WeatherData>> getWeatherData(@Query(value = "lat") double lat, @Query(value = "lon") double lon, @Query(value = "appid") String appId);

}
