/*
 * Dagger factory for WeatherRepository that holds a Provider of WeatherApi and builds the
 * repository on demand.
 */
package com.ixdano.mapsnavigation.location.livelocation.data;

import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeatherRepositoryFactory implements Factory<WeatherRepository> {
    private final Provider<WeatherApi> weatherServiceProvider;

    @Override
    public WeatherRepository get() {
        // Nothing is cached: each call asks the provider for a service and returns a new
        // repository around it.
        return new WeatherRepository(weatherServiceProvider.get());
    }

    public static Factory<WeatherRepository> create(Provider<WeatherApi> weatherServiceProvider) {
        return new WeatherRepositoryFactory(weatherServiceProvider);
    }


    public WeatherRepositoryFactory(Provider<WeatherApi> weatherServiceProvider) {
        this.weatherServiceProvider = weatherServiceProvider;
    }
}
