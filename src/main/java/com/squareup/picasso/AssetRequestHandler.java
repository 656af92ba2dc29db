/*
 * Serves Picasso requests for file URIs whose first path segment is android_asset, opening the
 * named asset and returning it as an Okio source marked as loaded from disk. The asset manager is
 * fetched from the context on the first load, behind a lock.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class AssetRequestHandler extends RequestHandler {
    /**
     * Number of leading URI characters dropped to get the asset path.
     */
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    private final Context context;
    private AssetManager assetManager;
    private final Object lock = new Object();

    AssetRequestHandler(Context context) {
        this.context = context;
    }

    static String getFilePath(Request request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        if (this.assetManager == null) {
            synchronized (this.lock)
            {
                // Checked again inside the lock so threads racing on the first load assign the
                // manager once.
                if (this.assetManager == null) {
                    this.assetManager = this.context.getAssets();
                }
            }
        }
        Source source = Okio.source(this.assetManager.open(getFilePath(request)));
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    @Override
    public boolean canHandleRequest(Request request)
    {
        Uri uri = request.uri;
        // An empty path is rejected before get(0) is reached, which would otherwise fail on it.
        return ("file".equals(uri.getScheme())) && (!uri.getPathSegments().isEmpty()) && ("android_asset".equals(uri.getPathSegments().get(0)));
    }
}
