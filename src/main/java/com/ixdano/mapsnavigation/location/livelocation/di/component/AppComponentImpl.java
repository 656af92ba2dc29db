/*
 * Builds the application-level object graph from an AppModule. The builder requires the module,
 * and initialization wraps each module factory in a DoubleCheck provider, so the application, the
 * weather API and the repository are each created at most once per component, lazily on first
 * request. The repository provider is built on top of the weather API provider, so both share one
 * API instance. Context is not memoized and asks the module on every call. Callers must obtain the
 * component through builder(), set applicationModule, then call build().
 */
package com.ixdano.mapsnavigation.location.livelocation.di.component;

import android.app.Application;
import android.content.Context;

import com.ixdano.mapsnavigation.location.livelocation.AppDelegate;
import com.ixdano.mapsnavigation.location.livelocation.ForegroundTracker;
import com.ixdano.mapsnavigation.location.livelocation.data.WeatherRepository;
import com.ixdano.mapsnavigation.location.livelocation.data.WeatherRepositoryFactory;
import com.ixdano.mapsnavigation.location.livelocation.data.api.WeatherApi;
import com.ixdano.mapsnavigation.location.livelocation.di.module.AppModule;
import com.ixdano.mapsnavigation.location.livelocation.di.module.ApplicationFactory;
import com.ixdano.mapsnavigation.location.livelocation.di.module.WeatherServiceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
    private AppModule applicationModule;
    private Provider<WeatherRepository> dataManagerProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<WeatherApi> provideWeatherServiceProvider;

    /**
     * Collects the one required module; the setter rejects null at once through checkNotNull, so
     * the null check in build only fires when the setter was never called.
     */
    public static final class AppComponentBuilder {
        private AppModule applicationModule;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder applicationModule(AppModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public AppComponent build() {
            if (this.applicationModule != null) {
                return new AppComponentImpl(this);
            }
            throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private AppComponentImpl(AppComponentBuilder builder) {
        initialize(builder);
    }

    private void initialize(AppComponentBuilder builder) {
        this.applicationModule = builder.applicationModule;
        this.provideApplicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.applicationModule));
        this.provideWeatherServiceProvider = DoubleCheck.provider(WeatherServiceFactory.create(builder.applicationModule));
        // Must come after the weather service provider is assigned, because the repository factory
        // captures that provider; reordering these lines would hand it null.
        this.dataManagerProvider = DoubleCheck.provider(WeatherRepositoryFactory.create(this.provideWeatherServiceProvider));
    }

    /**
     * Nothing is injected into the delegate or the tracker; both hooks are no-ops.
     */
    @Override
    public void inject(AppDelegate appDelegate) {
    }

    @Override
    public void inject(ForegroundTracker foregroundTracker) {
    }

    @Override
    public Application application() {
        return this.provideApplicationProvider.get();
    }

    /**
     * Unlike the other accessors this is not cached: every call goes back to the module, and a
     * null result throws with the message shown.
     */
    @Override
    public Context context() {
        return Preconditions.checkNotNull(this.applicationModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WeatherRepository dataManager() {
        return this.dataManagerProvider.get();
    }
}
