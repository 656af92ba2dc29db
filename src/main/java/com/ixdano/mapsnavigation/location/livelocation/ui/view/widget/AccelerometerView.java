package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A level: the bubble moves from the centre by the roll (x) and pitch (y), in degrees, 90 reaching
 * the rim.
 */
public class AccelerometerView extends View {
    private final OrientationData sensorValue = new OrientationData();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AccelerometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public final OrientationData getSensorValue() {
        return this.sensorValue;
    }

    private static float clamp(float degrees) {
        return Math.max(-1f, Math.min(1f, degrees / 90f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        float bubble = r / 5;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 40);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawLine(cx - r, cy, cx + r, cy, paint);
        canvas.drawLine(cx, cy - r, cx, cy + r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(cx + clamp(sensorValue.getRoll()) * (r - bubble),
                cy + clamp(sensorValue.getPitch()) * (r - bubble), bubble, paint);
        // OrientationData tells no one of a change, so the next frame draws the latest values.
        postInvalidateOnAnimation();
    }
}
