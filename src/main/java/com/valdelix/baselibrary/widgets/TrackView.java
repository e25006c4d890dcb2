/*
 * Touch events feed follow, which stores the clamped finger position for drawing and converts it
 * into the two values through toValue; onDraw then paints the frame, a centre crosshair, the
 * accumulated path and a dot at the finger. setMaxX and setMaxY set each range and re-centre its
 * value without redrawing.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trajectory pad. While a finger is on the pad, getXV() / getYV() give its position relative to
 * the pad centre, mapped to 0..max (right and up are larger, centre is max / 2), and the finger's
 * track is drawn. When the finger lifts the values go back to centre; Refresh() also clears the
 * drawn track.
 */
public class TrackView extends View {

    private int maxX;
    private int maxY;
    private volatile float xv;
    private volatile float yv;
    private final Path track = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 marks that no finger is down, so onDraw skips the dot.
     */
    private float pointX = -1;
    private float pointY = -1;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.argb(120, 255, 255, 255));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(Color.rgb(255, 200, 0));
        pointPaint.setColor(Color.WHITE);
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        xv = maxX / 2;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        yv = maxY / 2;
    }

    public float getXV() {
        return xv;
    }

    public float getYV() {
        return yv;
    }

    /**
     * Puts the values back to centre and clears the drawn track.
     */
    public void Refresh() {
        xv = maxX / 2;
        yv = maxY / 2;
        track.reset();
        pointX = -1;
        pointY = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero size would make follow divide by zero half-widths, so touches are ignored until
        // the view has been laid out.
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping to the view's bounds keeps the deflection handed to toValue within -1..1 even
        // when the finger slides off the pad.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh path, dropping the track of the previous drag.
                track.reset();
                track.moveTo(x, y);
                follow(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track.lineTo(x, y);
                follow(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Values and the dot return to centre, but the path stays drawn until the next
                // touch down or Refresh.
                xv = maxX / 2;
                yv = maxY / 2;
                pointX = -1;
                pointY = -1;
                invalidate();
                return true;
        }
        return true;
    }

    private void follow(float x, float y) {
        pointX = x;
        pointY = y;
        float halfW = getWidth() / 2f;
        float halfH = getHeight() / 2f;
        // Example on a 200 x 200 pad with max 255: a touch at (150, 50) gives deflections 0.5 and
        // 0.5, so xv = yv = 127 + 0.5 * 128 = 191.
        xv = toValue((x - halfW) / halfW, maxX);
        // Screen y grows downwards, so halfH - y makes points above the centre positive.
        yv = toValue((halfH - y) / halfH, maxY);
        invalidate();
    }

    /**
     * Maps a deflection in -1..1 to 0..max, with 0 at max / 2.
     */
    private static float toValue(float deflection, int max) {
        // With an odd max the halves differ: for 255 the low side spans 127 and the high side 128,
        // so -1 gives 0 and 1 gives 255.
        int mid = max / 2;
        if (deflection >= 0) {
            return mid + deflection * (max - mid);
        }
        return mid + deflection * mid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(0, 0, w, h, framePaint);
        canvas.drawLine(w / 2f, 0, w / 2f, h, framePaint);
        canvas.drawLine(0, h / 2f, w, h / 2f, framePaint);
        canvas.drawPath(track, trackPaint);
        if (pointX >= 0) {
            canvas.drawCircle(pointX, pointY, Math.min(w, h) / 20f, pointPaint);
        }
    }
}
