package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On-screen joystick. The knob follows the finger inside the base circle and the view reports its
 * position as getXV() in 0..getMaxX() (right is larger) and getYV() in 0..getMaxY() (up is
 * larger). Centre is max / 2 in integer math, so a stick with maximum 255 rests at 127.
 * On release X goes back to centre; Y does too unless setCentre(false). With setManual(false) the
 * values are driven by code (the gravity sensor) and touch is ignored.
 */
public class RockerView extends View {

    private int maxX;
    private int maxY;
    private volatile float xv;
    private volatile float yv;
    private boolean centre = true;
    private boolean manual = true;
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        basePaint.setColor(Color.argb(160, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        xv = maxX / 2;
        invalidate();
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        yv = maxY / 2;
        invalidate();
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public float getXV() {
        return xv;
    }

    public float getYV() {
        return yv;
    }

    public void setXV(int xv) {
        this.xv = xv;
    }

    public void setYV(int yv) {
        this.yv = yv;
    }

    /**
     * true: Y returns to centre on release; false: Y stays where it was left, like a throttle.
     */
    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    /**
     * true: the finger moves the knob; false: the values come from code and touch is ignored.
     */
    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * Redraws the knob at the current values.
     */
    public void Refresh() {
        invalidate();
    }

    private float baseRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - knobRadius();
    }

    private float knobRadius() {
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manual || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float r = baseRadius();
                if (r <= 0) {
                    return true;
                }
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float dist = (float) Math.hypot(dx, dy);
                if (dist > r) {
                    dx = dx * r / dist;
                    dy = dy * r / dist;
                }
                xv = toValue(dx / r, maxX);
                yv = toValue(-dy / r, maxY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                xv = maxX / 2;
                if (centre) {
                    yv = maxY / 2;
                }
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * Maps a deflection in -1..1 to 0..max, with 0 at max / 2.
     */
    private static float toValue(float deflection, int max) {
        int mid = max / 2;
        if (deflection >= 0) {
            return mid + deflection * (max - mid);
        }
        return mid + deflection * mid;
    }

    /**
     * Inverse of toValue: the deflection in -1..1 for a value.
     */
    private static float toDeflection(float value, int max) {
        int mid = max / 2;
        if (value >= mid) {
            return max == mid ? 0 : (value - mid) / (max - mid);
        }
        return mid == 0 ? 0 : (value - mid) / mid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = baseRadius();
        canvas.drawCircle(cx, cy, r, basePaint);
        float kx = cx + toDeflection(xv, maxX) * r;
        float ky = cy - toDeflection(yv, maxY) * r;
        canvas.drawCircle(kx, ky, knobRadius(), knobPaint);
    }
}
