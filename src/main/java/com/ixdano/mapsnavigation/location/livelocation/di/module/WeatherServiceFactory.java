/*
 * Adapts AppModule's weather service method to Dagger's Factory interface; every get() asks the
 * module again, so a caller wanting one shared instance must wrap it, as the application component
 * does with DoubleCheck. A null result throws.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.module;

import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeatherServiceFactory implements Factory<WeatherApi> {
    private final AppModule module;

    public WeatherServiceFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<WeatherApi> create(AppModule module) {
        return new WeatherServiceFactory(module);
    }

    @Override
    public WeatherApi get() {
        return Preconditions.checkNotNull(this.module.provideWeatherService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
