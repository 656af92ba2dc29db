/*
 * Wraps a Kotlin one-argument function as a View click listener; PermissionsKt uses it for the
 * snackbar's Retry action.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
    private final Function1 function;

    public RetryClickListener(Function1 function) {

       this.function = function;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the clicked view; the result is dropped after a check that throws if it is
        // null.
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(view), "invoke(...)");
    }
}
