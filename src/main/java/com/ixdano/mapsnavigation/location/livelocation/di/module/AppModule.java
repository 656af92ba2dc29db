/*
 * Holds the application delegate and supplies it as both Application and Context, plus a weather
 * API from the singleton service provider; a null delegate is rejected at construction.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.module;

import android.app.Application;
import android.content.Context;

import com.ixdano.mapsnavigation.location.livelocation.AppDelegate;
import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherApi;
import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherServiceProvider;

import kotlin.jvm.internal.Intrinsics;

public final class AppModule {
    private final AppDelegate baseApp;

    public AppModule(AppDelegate baseApp) {
        Intrinsics.checkParameterIsNotNull(baseApp, "baseApp");
        this.baseApp = baseApp;
    }

    public final Application provideApplication() {
        return this.baseApp;
    }

    public final Context provideContext() {
        return this.baseApp;
    }

    /**
     * Asks the provider for a service on each call; the component's DoubleCheck wrapper limits
     * that to once.
     */
    public final WeatherApi provideWeatherService() {
        return WeatherServiceProvider.INSTANCE.makeWeatherService();
    }
}
