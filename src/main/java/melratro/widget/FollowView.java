/*
 * Lets the user drag out a selection box inside an allowed area and reports it to a listener; it
 * also draws a box set from outside. Touch input is handled only after setTouch(true). A press
 * inside drawRect records the anchor and calls reFollow, and each move rebuilds rect from the
 * anchor and the finger, clamped to drawRect. Lifting the finger either sends the box to follow or
 * clears it. onDraw paints rect as a green outline with a translucent fill, the dashed yellow
 * drawRect, and optional text under the box.
 */
package melratro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class FollowView extends View {
    /**
     * Outline paint. Its color also drives the fill and the caption in onDraw, and onTouchEvent
     * resets it to green on every event it handles.
     */
    private Paint paint;
    /**
     * The box being drawn and reported, in view pixels; all zeros means nothing shows.
     */
    private Rect rect;
    /**
     * Area a drag must start in and is clamped to; null until setDrawRect is called.
     */
    private Rect drawRect;
    private Paint textPaint;
    /**
     * Anchor of the current drag. Zero in both means no drag is active, so a press exactly at x 0
     * or y 0 counts as none.
     */
    private int downX;
    private int downY;
    private Paint paintFill;
    private String text;
    private Paint drawPaint;
    private OnFollowListener onFollowListener;
    private boolean touch = false;
    private boolean clean = false;
    /**
     * Smallest side in pixels a box needs to be kept, computed from the view height on the first
     * lift.
     */
    private int minSize = 0;
    private boolean showDrawRect = true;

    public FollowView(Context context) {
        super(context);
        init(context);
    }

    public FollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.GREEN);
        rect = new Rect();
        paintFill = new Paint();
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.GREEN);
        paintFill.setAlpha(50);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(50);
        textPaint.setColor(Color.GREEN);
        textPaint.setStyle(Paint.Style.FILL);
        drawPaint = new Paint();
        drawPaint.setColor(Color.YELLOW);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(3);
        drawPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is off nothing changes and false is returned, so the event goes to the views
        // underneath.
        if (touch) {
            paint.setColor(Color.GREEN);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (drawRect != null && event.getX() >= drawRect.left && event.getY() >= drawRect.top
                            && event.getX() <= drawRect.right && event.getY() <= drawRect.bottom) {
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        if (onFollowListener != null) {
                            onFollowListener.reFollow();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Integer division works in whole units of 720 pixels: a height of 1440 gives
                    // 2 * 80 = 160, and 1000 gives 80. Under 720 it gives 0, which is recomputed
                    // on every lift.
                    if (minSize == 0) minSize = getHeight() / 720 * 80;
                    if (rect.bottom - rect.top > minSize && rect.right - rect.left > minSize) {
                        // Boxes at least four times taller than wide are rejected. 400 tall and
                        // 100 wide gives 100 >= 100, so the box is cleared with a toast; 400 by
                        // 101 is sent.
                        if ((rect.bottom - rect.top) / 4 >= (rect.right - rect.left)) {
                            rect.left = 0;
                            rect.right = 0;
                            rect.top = 0;
                            rect.bottom = 0;
                            Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
                        } else {
                            // follow gets left, top, width and height, not the right and bottom
                            // edges.
                            if (onFollowListener != null)
                                onFollowListener.follow(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
                        }
                    } else {
                        rect.left = 0;
                        rect.right = 0;
                        rect.top = 0;
                        rect.bottom = 0;
                    }
                    // Clearing the anchor stops later MOVE events from changing rect until a new
                    // press lands inside drawRect.
                    downX = 0;
                    downY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downX != 0 && downY != 0) {
                        // Orders the anchor and the finger so that left <= right and top <=
                        // bottom, whichever way the drag goes.
                        if (event.getX() > downX) {
                            rect.left = downX;
                            rect.right = (int) event.getX();
                        } else {
                            rect.left = (int) event.getX();
                            rect.right = downX;
                        }
                        if (event.getY() > downY) {
                            rect.top = downY;
                            rect.bottom = (int) event.getY();
                        } else {
                            rect.top = (int) event.getY();
                            rect.bottom = downY;
                        }
                        if (rect.left < drawRect.left) {
                            rect.left = drawRect.left;
                        }
                        if (rect.top < drawRect.top) {
                            rect.top = drawRect.top;
                        }
                        if (rect.right > drawRect.right) {
                            rect.right = drawRect.right;
                        }
                        if (rect.bottom > drawRect.bottom) {
                            rect.bottom = drawRect.bottom;
                        }
                    }
                    break;
                default:
                    break;
            }
            invalidate();
        }
        return touch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill copies the outline color each frame, so setColor changes both. Copying the
        // color also copies its alpha, so the fill alpha is set again afterwards.
        paintFill.setColor(paint.getColor());
        paintFill.setAlpha(50);
        paint.setAlpha(220);
        canvas.drawRect(rect, paint);
        canvas.drawRect(rect, paintFill);
        if (showDrawRect) {
            if (drawRect != null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                canvas.drawRect(drawRect, drawPaint);
            }
        }
        if (text != null && !text.isEmpty()) {
            textPaint.setColor(paint.getColor());
            // The caption is centered on the box through the CENTER alignment, with its baseline
            // 50 pixels below the box bottom.
            canvas.drawText(text, rect.centerX(), rect.bottom + 50, textPaint);
        }
    }

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void cleanView() {
        rect.set(0, 0, 0, 0);
        text = null;
        invalidate();
    }

    /**
     * Takes a width and height and turns them into right and bottom, the same form that follow
     * reports.
     */
    public void setFollowRect(int left, int top, int width, int height) {
        rect.left = left;
        rect.top = top;
        rect.right = left + width;
        rect.bottom = top + height;
        invalidate();
    }

    /**
     * Keeps the caller's Rect object itself. Later changes to it by either side show on the next
     * draw, and touch edits write into it.
     */
    public void setFollowRect(Rect _rect) {
        rect = _rect;
        invalidate();
    }

    /**
     * setText, setColor and setShowDrawRect do not redraw; the change shows on the next
     * invalidate.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDrawRect(Rect drawRect) {
        this.drawRect = drawRect;
        invalidate();
    }

    public void setShowDrawRect(boolean showDrawRect) {
        this.showDrawRect = showDrawRect;
    }

    public interface OnFollowListener {
        void follow(int x, int y, int w, int h);

        void reFollow();
    }
}
