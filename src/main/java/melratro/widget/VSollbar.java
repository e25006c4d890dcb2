/*
 * A spring-back vertical control. Dragging moves the thumb up or down one fixed pixel step per
 * move event and reports a step index and a direction to the listener on each move. On release or
 * cancel the thumb snaps to the middle and reports again. scale and center are set in
 * onSizeChanged and stay 0 before it runs.
 */
package melratro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import melratro.vison.com.ceshi.R;

@SuppressLint("AppCompatCustomView")
public class VSollbar extends ImageView {

    private Drawable mThumbDrawable;
    private int mHeight;
    private int mWidth;
    /**
     * Number of steps across the thumb's travel, from the max attribute with a default of 10.
     * setMax only changes scale and center at the next onSizeChanged.
     */
    private int mMax = 10;
    /**
     * Pixel offset of the thumb's top edge from the view top, not a value in 0..mMax; it is 20
     * until the first size change.
     */
    private int progress = 20;
    private int center = 0;
    private int scale = 0;
    private float y = 0;
    /**
     * Last step index reported, computed as progress / scale.
     */
    private int position;
    public static final int NONE = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    private int mDirection = NONE;
    private onProgressChangedListener onProgressChangedListener;

    public VSollbar(Context context) {
        this(context, null);
    }

    public VSollbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSollbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VSollbar);
        mThumbDrawable = ta.getDrawable(R.styleable.VSollbar_thumb);
        mMax = ta.getInteger(R.styleable.VSollbar_max, 10);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Example: h 420 and a 100-pixel thumb give mHeight 400 and travel 300. With mMax 10 that
        // gives scale 30 and center 150, so the thumb starts at step 5.
        mHeight = h - 20;
        scale = (mHeight - mThumbDrawable.getMinimumHeight()) / mMax;
        center = (mHeight - mThumbDrawable.getMinimumHeight()) / 2;
        progress = center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mThumbDrawable != null) {
            // The thumb is drawn at its minimum size, centered horizontally, with its top edge at
            // progress.
            mThumbDrawable.setBounds((mWidth - mThumbDrawable.getMinimumWidth()) / 2, progress, (mWidth + mThumbDrawable.getMinimumWidth()) / 2, mThumbDrawable.getMinimumHeight() + progress);
            mThumbDrawable.draw(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drag reference point; moves do not update it, so the distance is always measured
                // from the press.
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Progress grows downward on screen, and this branch reports UP. Each MOVE event
                // more than one step from the touch-down point moves one step, so the speed
                // depends on how often events arrive; nearer, the thumb stays.
                if ((event.getY() - y) > scale) {
                    if (progress < (mHeight - mThumbDrawable.getMinimumHeight())) {
                        progress = progress + scale;
                    } else {
                        progress = (mHeight - mThumbDrawable.getMinimumHeight());
                    }
                    mDirection = UP;
                } else if ((y - event.getY()) > scale) {
                    // 20 is the top limit, the same as the initial offset.
                    if (progress > 20) {
                        progress = progress - scale;
                    } else {
                        progress = 20;
                    }
                    mDirection = DOWN;
                }
                // Example: with scale 30, progress 180 reports position 6.
                position = progress / scale;
                invalidate();
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(position, mDirection);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDirection = NONE;
                // Release or cancel always returns to the middle and reports direction NONE, for
                // example 150 / 30 = 5.
                progress = center;
                position = progress / scale;
                invalidate();
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(position, mDirection);
                }
                break;
        }
        return true;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        this.mMax = max;
    }

    public int getPosition() {
        return position;
    }

    public void setProgressChangedListener(onProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * progress here receives the step index, position, and direction is one of NONE, UP or DOWN.
     */
    public interface onProgressChangedListener {
        void onProgressChanged(int progress, int direction);
    }

}
