// Stand-in for the Google Places SDK (com.google.android.libraries.places).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        // Both arguments are ignored; the real SDK keeps the key for its requests.
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
