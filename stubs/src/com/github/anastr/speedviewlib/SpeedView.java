// Stand-in for the SpeedView speedometer gauge library: an arc, a needle and the speed in km/h.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpeedView extends View {
    private static final float MAX_SPEED = 200f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;
    private static final float TREMBLE_SPEED = 4f;
    private static final long TREMBLE_PERIOD_MS = 1000;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Random random = new Random();
    private float speed;
    private float currentSpeed;
    private boolean withTremble;

    private final Runnable tremble = new Runnable() {
        @Override
        public void run() {
            if (!withTremble) return;
            float offset = speed > 0 ? (random.nextFloat() * 2 - 1) * TREMBLE_SPEED : 0;
            currentSpeed = Math.max(0, Math.min(MAX_SPEED, speed + offset));
            invalidate();
            postDelayed(this, TREMBLE_PERIOD_MS);
        }
    };

    public SpeedView(Context context) {
        this(context, null);
    }

    /**
     * Colours, sizes and the 0–200 range are fixed here, and attrs reaches only View, so gauge
     * attributes set in a layout do nothing; the library's SpeedView reads its styled attributes
     * from XML.
     */
    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * density);
        arcPaint.setColor(Color.rgb(0, 188, 212));
        needlePaint.setStrokeWidth(4 * density);
        needlePaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public boolean isWithTremble() {
        return withTremble;
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
        removeCallbacks(tremble);
        if (withTremble) postDelayed(tremble, TREMBLE_PERIOD_MS);
        else currentSpeed = speed;
        invalidate();
    }

    public float getSpeedAt() {
        return speed;
    }

    public void setSpeedAt(float speed) {
        this.speed = Math.max(0, Math.min(MAX_SPEED, speed));
        currentSpeed = this.speed;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tremble);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 2 * inset) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - inset;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, arcPaint);
        double angle = Math.toRadians(START_ANGLE + SWEEP * currentSpeed / MAX_SPEED);
        float needle = radius * 0.85f;
        canvas.drawLine(cx, cy, cx + (float) (needle * Math.cos(angle)), cy + (float) (needle * Math.sin(angle)), needlePaint);
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 2, needlePaint);
        canvas.drawText(Math.round(currentSpeed) + " Km/h", cx, cy + radius * 0.6f, textPaint);
    }
}
