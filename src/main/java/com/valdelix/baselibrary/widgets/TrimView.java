/*
 * Holds a trim position that each tap steps by one and draws it as a marker sliding along a bar.
 * onTouchEvent asks stepFor for the direction, clamps the new position and calls invalidate so
 * onDraw repaints. Both stepFor and onDraw branch on isVertical, so a subclass changes the axis by
 * overriding that one method.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim panel. A tap on the left half steps the position down, a tap on the right half steps it
 * up, within 0..32; 16 is neutral. Draws a bar with a centre tick and a marker at the position.
 */
public class TrimView extends View {

    /**
     * With NEUTRAL at 16 this gives 16 steps on each side, so onDraw's offset spans -1..1.
     */
    private static final int MAX_POSITION = 32;
    private static final int NEUTRAL = 16;

    /**
     * Written only in onTouchEvent; volatile, so getPosition on another thread sees the newest
     * tap.
     */
    private volatile int position = NEUTRAL;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.argb(160, 255, 255, 255));
        // A 3 dp stroke in pixels, e.g. 9 px at density 3.
        barPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.rgb(255, 200, 0));
    }

    public int getPosition() {
        return position;
    }

    /**
     * false: left/right halves, drawn across; true: upper half raises, lower half lowers, drawn
     * upright.
     */
    protected boolean isVertical() {
        return false;
    }

    private int stepFor(MotionEvent event) {
        if (isVertical()) {
            // Screen y grows downward, so the upper half gives +1; a tap exactly on the midline
            // counts as lower.
            return event.getY() < getHeight() / 2f ? 1 : -1;
        }
        // A tap exactly on the midline counts as right, giving +1.
        return event.getX() >= getWidth() / 2f ? 1 : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass on, so a disabled panel never steps.
        if (!isEnabled()) {
            return false;
        }
        // Only the press steps, so holding or dragging moves the position once; returning true
        // keeps later events of the gesture coming, which ACTION_UP needs.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // At 32 a further up step stays 32, and at 0 a down step stays 0.
            position = Math.max(0, Math.min(MAX_POSITION, position + stepFor(event)));
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The bar's ends are inset by this radius so the marker at either extreme stays inside the
        // view.
        float markerRadius = Math.min(w, h) / 4f;
        // Position 24 gives (24-16)/16 = 0.5, 0 gives -1 and 32 gives +1.
        float offset = (position - NEUTRAL) / (float) NEUTRAL;
        if (!isVertical()) {
            float cy = h / 2f;
            float half = w / 2f - markerRadius;
            canvas.drawLine(markerRadius, cy, w - markerRadius, cy, barPaint);
            canvas.drawLine(w / 2f, cy - markerRadius, w / 2f, cy + markerRadius, barPaint);
            // E.g. w=400, h=100: radius 25, half 175, position 24 puts the centre at 200 + 0.5*175
            // = 287.5.
            canvas.drawCircle(w / 2f + offset * half, cy, markerRadius, markerPaint);
        } else {
            float cx = w / 2f;
            float half = h / 2f - markerRadius;
            canvas.drawLine(cx, markerRadius, cx, h - markerRadius, barPaint);
            canvas.drawLine(cx - markerRadius, h / 2f, cx + markerRadius, h / 2f, barPaint);
            // Subtracted because higher positions belong higher up; position 32 puts the centre
            // one radius below the top.
            canvas.drawCircle(cx, h / 2f - offset * half, markerRadius, markerPaint);
        }
    }
}
