/*
 * Activity that only shows the ac_unified_native_ad layout; callers open it through
 * Companion.start, which builds an explicit intent for this class from the given context.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ixdano.mapsnavigation.location.livelocation.R;

public final class UnifiedNativeAdDialogActivity extends AppCompatActivity {

    /**
     * Single companion instance; the null marker argument only selects the public constructor,
     * which delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_unified_native_ad);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @SuppressWarnings("unused")
        public final void start(Context context) {
            // A null context throws here, before any intent is built.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, UnifiedNativeAdDialogActivity.class));
        }
    }
}
