/*
 * Wraps one activity so it can be supplied both as Activity and as Context; the constructor
 * rejects a null activity through Kotlin's parameter check.
 */
package com.ixdano.mapsnavigation.location.livelocation.di.module;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final Activity provideActivity() {
        return this.activity;
    }

    public final Context providesContext() {
        return this.activity;
    }
}
