/*
 * Loads Picasso requests that name an Android resource, either by a non-zero resource id or by an
 * android.resource URI, decoding it to a bitmap reported as loaded from disk. Utils resolves the
 * Resources and the id, and the bitmap options built from the request decide the sizing.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class ResourceRequestHandler extends RequestHandler{
    private final Context context;

    ResourceRequestHandler(Context context)
    {
        this.context = context;
    }

    /**
     * When the options call for a sample size, the resource is decoded twice: first so
     * calculateInSampleSize can work from what that decode filled into the options, then again
     * with the updated options to get the bitmap.
     */
    private static Bitmap decodeBitmap(Resources resources, int resourceId, Request request)
    {
        BitmapFactory.Options options = createBitmapOptions(request);
        if (requiresInSampleSize(options))
        {
            BitmapFactory.decodeResource(resources, resourceId, options);
            calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
        }
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy)
            throws FileNotFoundException
    {
        Resources resources = Utils.getResources(this.context, request);
        int resourceId = Utils.getResourceId(resources, request);
        return new RequestHandler.Result(decodeBitmap(resources, resourceId, request), Picasso.LoadedFrom.DISK);
    }

    @Override
    public boolean canHandleRequest(Request request)
    {
        // A non-zero resourceId short-circuits, so the URI is not consulted; otherwise the scheme
        // must be android.resource.
        return (request.resourceId != 0) || ("android.resource".equals(request.uri.getScheme()));
    }
}
