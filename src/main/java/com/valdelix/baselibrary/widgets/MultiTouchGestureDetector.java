package com.valdelix.baselibrary.widgets;

import android.view.MotionEvent;

/**
 * Pinch detector: while two fingers are down, every move reports through onScale how much the
 * distance between them changed since the previous report.
 */
public class MultiTouchGestureDetector {

    public abstract static class SimpleOnMultiTouchGestureListener {
        public abstract void onScale(MultiTouchGestureDetector detector);
    }

    private final SimpleOnMultiTouchGestureListener listener;
    /**
     * Finger distance at the previous report, 0 while no pinch is going on.
     */
    private float lastSpan;
    private float scale = 1f;

    public MultiTouchGestureDetector(SimpleOnMultiTouchGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Scale change of the current step: the finger distance now divided by the distance at the
     * previous step. For example fingers moving from 200 px to 300 px apart give 1.5.
     */
    public float getScale() {
        return scale;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        scale = span / lastSpan;
                        listener.onScale(this);
                    }
                    lastSpan = span;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger lifting ends the step; the next move of two fingers starts a new one.
                lastSpan = 0;
                break;
            default:
                break;
        }
    }

    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
