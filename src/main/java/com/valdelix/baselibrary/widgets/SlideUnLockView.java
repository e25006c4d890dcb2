package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a knob at the left end of a track. Dragging it to the right end reports
 * OnUnLockListener.onSuccess() and puts the knob back; letting go earlier only puts it back.
 */
public class SlideUnLockView extends View {

    public interface OnUnLockListener {
        void onSuccess();
    }

    private OnUnLockListener onUnLockListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private float knobOffset;
    private float downX;
    private boolean dragging;

    public SlideUnLockView(Context context) {
        this(context, null);
    }

    public SlideUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dark track and orange knob: both show on the white dialog and against each other.
        trackPaint.setColor(Color.rgb(0x54, 0x6E, 0x7A));
        knobPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    private float knobRadius() {
        return getHeight() / 2f;
    }

    /** The furthest the knob's left edge can travel. */
    private float maxOffset() {
        return Math.max(0, getWidth() - 2 * knobRadius());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the knob starts a slide.
                dragging = event.getX() <= knobOffset + 2 * knobRadius();
                downX = event.getX() - knobOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                knobOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                if (maxOffset() > 0 && knobOffset >= maxOffset()) {
                    dragging = false;
                    knobOffset = 0;
                    invalidate();
                    if (onUnLockListener != null) {
                        onUnLockListener.onSuccess();
                    }
                    return true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                knobOffset = 0;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = knobRadius();
        trackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(trackRect, r, r, trackPaint);
        canvas.drawCircle(knobOffset + r, r, r * 0.85f, knobPaint);
    }
}
