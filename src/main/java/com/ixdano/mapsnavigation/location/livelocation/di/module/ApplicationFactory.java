/*
 * Adapts AppModule's application method to Dagger's Factory interface so it can be wrapped in a
 * memoizing provider; get() calls the module each time and throws if it returns null.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<Application> create(AppModule module) {
        return new ApplicationFactory(module);
    }

    @Override
    public Application get() {
        return Preconditions.checkNotNull(this.module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
