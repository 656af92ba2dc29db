package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial whose needle points north: it is turned back by the azimuth (degrees) in sensorValue.
 */
public class CompassView extends View {
    private final OrientationData sensorValue = new OrientationData();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final OrientationData getSensorValue() {
        return this.sensorValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 20);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        canvas.rotate(-sensorValue.getAzimuth(), cx, cy);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx, cy - r * 0.8f, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(cx, cy, cx, cy + r * 0.8f, paint);
        canvas.restore();
        // OrientationData tells no one of a change, so the next frame draws the latest values.
        postInvalidateOnAnimation();
    }
}
