package com.ixdano.mapsnavigation.location.livelocation.data.api;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

/**
 * Singleton holder; the weather service is built on demand, not cached, so each call yields a new
 * client and service.
 */
public final class WeatherServiceProvider {

    public static final WeatherServiceProvider INSTANCE = new WeatherServiceProvider();

    private WeatherServiceProvider() {
    }

    private OkHttpClient makeOkHttpClient() {
        // Three timeouts of 120, 120 and 90 seconds are set on the HTTP client.
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).writeTimeout(90L, TimeUnit.SECONDS).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "OkHttpClient.Builder()\n \u2026\n                .build()");
        return build;
    }

    /**
     * The base URL comes from ApiConstants, and WeatherApi's relative path resolves under it.
     */
    public final WeatherApi makeWeatherService() {

        Object service = new Retrofit.Builder().baseUrl(ApiConstants.getBASE_URL()).client(makeOkHttpClient())
                .addConverterFactory((Converter.Factory) retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory((retrofit2.CallAdapter.Factory) com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory.create()).build().create(WeatherApi.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "Retrofit.Builder()\n     \u2026atherService::class.java)");
        return (WeatherApi) service;
    }
}
