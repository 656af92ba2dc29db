/*
 * Sets up app-wide services when the process starts. During startup it initializes ads, turns on
 * vector drawables from resources, builds the dependency component and injects this object,
 * registers a lifecycle tracker, and initializes Places with a string resource key. It stores
 * itself in a static field that the Companion getter reads. Both that getter and the component
 * getter throw an uninitialized-property exception if they are read before onCreate has run.
 */
package com.ixdano.mapsnavigation.location.livelocation;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.MobileAds;
import com.google.android.libraries.places.api.Places;
import com.ixdano.mapsnavigation.location.livelocation.di.component.AppComponent;
import com.ixdano.mapsnavigation.location.livelocation.di.component.AppComponentImpl;
import com.ixdano.mapsnavigation.location.livelocation.di.module.AppModule;

public final class AppDelegate extends MultiDexApplication {

    public static final Companion Companion  = new Companion(null);
    private static      AppDelegate instance;

    public AppComponent mApplicationComponent;

    /**
     * Builds the component from an AppModule wrapping this application, stores it before
     * injecting, and then injects this object's fields.
     */
    private final void setup() {
        AppComponent component = AppComponentImpl.builder().applicationModule(new AppModule(this)).build();
        this.mApplicationComponent = component;

        component.inject(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists when MultiDex installs the
        // secondary dex files. It also runs before onCreate, so classes from those files can load
        // during startup.
        androidx.multidex.MultiDex.install(this);
    }

    public final AppComponent getMApplicationComponent() {
        AppComponent component = this.mApplicationComponent;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mApplicationComponent");
        }

        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            // Any exception from ads setup is caught, so the steps that follow still run.
            MobileAds.initialize(this, this.getString(R.string.admob_app_id));

        } catch (Exception exception) {

        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Set before setup so that anything reading Companion.getInstance during injection finds a
        // value instead of throwing.
        instance = this;
        this.setup();
        registerActivityLifecycleCallbacks(new ForegroundTracker());

        // Places is only initialized once; on later calls the existing setup is kept.
        if (!Places.isInitialized()) {
            Places.initialize(this.getApplicationContext(), this.getString(R.string.google_map_api_key));
        }

    }

    public final void setMApplicationComponent(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "<set-?>");
        this.mApplicationComponent = component;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The no-argument constructor is private, so this is the only outside way to build a
         * Companion; the Companion field passes null and the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final void setInstance(AppDelegate delegate) {
            instance = delegate;
        }

        public final AppDelegate getInstance() {
            AppDelegate delegate = instance;
            if (delegate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }

            return delegate;
        }
    }
}
