/*
 * Turns a drawable resource into a Bitmap through one shared instance, choosing the path by the
 * drawable's runtime type. A BitmapDrawable returns its own bitmap. A GradientDrawable (shape) is
 * painted, with a white stroke, onto a new ARGB_8888 canvas. Any other drawable is decoded from
 * the resource and copied into a mutable ARGB_8888 bitmap.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableBitmapConverter {
    /**
     * Single shared instance; the private constructor stops any other from being created.
     */
    public static final DrawableBitmapConverter INSTANCE = new DrawableBitmapConverter();

    private DrawableBitmapConverter() {
    }

    /**
     * width and height matter only on the gradient path, and only for a side without a positive
     * intrinsic size; e.g. intrinsic 48x0 with width 10 and height 20 yields a 48x20 bitmap.
     */
    public final Bitmap convertDrawableResToBitmap(Context context, int drawableRes, Integer width, Integer height) {
        Bitmap bitmap;
        String expression;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            expression = "d.bitmap";
        } else if (drawable instanceof GradientDrawable) {
            // Shape drawables have no bitmap: draw them onto a canvas, preferring their intrinsic size
            if (drawable.getIntrinsicWidth() > 0) {
                width = Integer.valueOf(drawable.getIntrinsicWidth());
            }
            if (drawable.getIntrinsicHeight() > 0) {
                height = Integer.valueOf(drawable.getIntrinsicHeight());
            }
            // If neither the intrinsic size nor the caller supplies a side, this throws a
            // NullPointerException before any bitmap is allocated.
            if (width == null) {
                Intrinsics.throwNpe();
            }
            if (height == null) {
                Intrinsics.throwNpe();
            }
            Bitmap createBitmap = Bitmap.createBitmap(width.intValue(), height.intValue(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // Bounds equal the bitmap size, so the shape fills the whole canvas.
            drawable.setBounds(0, 0, width.intValue(), height.intValue());
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // The 4px opaque white stroke is set on the drawable before drawing, so it shows in
            // the bitmap.
            gradientDrawable.setStroke(4, Color.WHITE);
            gradientDrawable.setFilterBitmap(true);
            drawable.draw(canvas);
            bitmap = createBitmap;
            expression = "bitmap";
        } else {
            // copy with mutable true gives an editable ARGB_8888 bitmap, whatever config the
            // decoder produced.
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes).copy(Bitmap.Config.ARGB_8888, true);
            expression = "bit.copy(Bitmap.Config.ARGB_8888, true)";
        }
        // Kotlin null check on the chosen result; the string only labels the exception message.
        Intrinsics.checkExpressionValueIsNotNull(bitmap, expression);
        return bitmap;
    }
}
