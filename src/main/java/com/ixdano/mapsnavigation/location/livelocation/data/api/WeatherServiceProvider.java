package com.ixdano.mapsnavigation.location.livelocation.data.api;

import b.e.b.k;

import c.x;

import e.e_2;
import e.n;

import java.util.concurrent.TimeUnit;

/**
 * Singleton holder; the weather service is built on demand, not cached, so each call yields a new
 * client and service.
 */
public final class WeatherServiceProvider {

    public static final WeatherServiceProvider INSTANCE = new WeatherServiceProvider();

    private WeatherServiceProvider() {
    }

    private x makeOkHttpClient() {
        // Three timeouts of 120, 120 and 90 seconds are set on the HTTP client.
        x build = new x.a_2().a(120L, TimeUnit.SECONDS).b(120L, TimeUnit.SECONDS).c(90L, TimeUnit.SECONDS).a();
        k.a(build, "OkHttpClient.Builder()\n \u2026\n                .build()");
        return build;
    }

    /**
     * The base URL comes from ApiConstants, and WeatherApi's relative path resolves under it.
     */
    public final WeatherApi makeWeatherService() {

        Object service = new n.a_2().a(ApiConstants.getBASE_URL()).a(makeOkHttpClient())
                .a((e_2.a_2) e.a.a.a_2.a()).a((e.c_2.a_2) com.a.a.a.a.a.a_2.a.a()).a().a(WeatherApi.class);
        k.a(service, "Retrofit.Builder()\n     \u2026atherService::class.java)");
        return (WeatherApi) service;
    }
}
