/*
 * Builds the WeatherApi client through the singleton INSTANCE. Retrofit is configured with the
 * base URL from ApiConstants, Gson for JSON bodies, and a coroutine call adapter so interface
 * methods return Deferred. It runs over an OkHttp client with 120 s connect and read timeouts and
 * a 90 s write timeout.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.api;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public final class WeatherServiceProvider {

    public static final WeatherServiceProvider INSTANCE = new WeatherServiceProvider();

    private WeatherServiceProvider() {
    }

    private OkHttpClient makeOkHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).writeTimeout(90L, TimeUnit.SECONDS).build();
    }

    /**
     * Each call creates a new OkHttpClient and Retrofit. BASE_URL is read at call time, so a later
     * change to it affects only services made afterwards.
     */
    public final WeatherApi makeWeatherService() {

        return new Retrofit.Builder().baseUrl(ApiConstants.getBASE_URL()).client(makeOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(CoroutineCallAdapterFactory.create()).build().create(WeatherApi.class);
    }
}
