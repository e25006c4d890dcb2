/*
 * Turns a standard SeekBar vertical, with the maximum at the top. Measuring and sizing pass the
 * base class a swapped width and height. Drawing rotates the canvas so the horizontal track runs
 * bottom to top. Touches set progress directly from the finger's vertical position.
 */
package melratro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VSeekBar extends SeekBar {
    public VSeekBar(Context context) {
        this(context, null);
    }

    public VSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 宽高互换
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * 适配高度宽度
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * 逆时针旋转90度后绘制
     */
    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /**
     * 根据拖动改变progress（android屏幕自下而上）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Progress is the finger's height above the bottom as a share of max: with max 100
                // and height 400, y 100 gives 100 - 25 = 75. Calling onSizeChanged again passes
                // the swapped size to the base class so it lays out for the new value.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        return true;
    }
}
