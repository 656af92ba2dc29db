/*
 * Application-wide injection contract: exposes the application, its context and the shared weather
 * repository, and offers inject hooks for the application delegate and the foreground tracker.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.component;

import android.app.Application;
import android.content.Context;

import com.ixdano.mapsnavigation.location.livelocation.AppDelegate;
import com.ixdano.mapsnavigation.location.livelocation.ForegroundTracker;
import com.ixdano.mapsnavigation.location.livelocation.data.WeatherRepository;

public interface AppComponent {
    Application application();

    Context context();

    WeatherRepository dataManager();

    void inject(AppDelegate appDelegate);

    void inject(ForegroundTracker foregroundTracker);
}
