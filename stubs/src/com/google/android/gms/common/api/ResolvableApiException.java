// Stand-in for Google Play services common API (com.google.android.gms.common.api).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public class ResolvableApiException extends ApiException {
    private final Intent resolution;

    public ResolvableApiException(Status status, Intent resolution) {
        super(status);
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // Starts a plain Intent, where the real class launches its PendingIntent via
        // startIntentSenderForResult.
        activity.startActivityForResult(resolution, requestCode);
    }
}
