package melratro.vison.com.ceshi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * The GPS screen's tracking overlay: the drone screen's FollowView with the whole view as the
 * selection area (no dashed area drawn). A drag anywhere draws the box, and the release reports
 * follow(left, top, width, height) in view pixels; a release without a usable box (too small, or
 * four times taller than wide) reports onError().
 */
public class FollowView extends melratro.widget.FollowView {

    private OnFollowListener onFollowListener;
    private boolean touchOn = false;
    private boolean followed = false;

    public FollowView(Context context) {
        super(context);
        setShowDrawRect(false);
        super.setOnFollowListener(new melratro.widget.FollowView.OnFollowListener() {
            @Override
            public void follow(int x, int y, int w, int h) {
                followed = true;
                if (onFollowListener != null) {
                    onFollowListener.follow(x, y, w, h);
                }
            }

            @Override
            public void reFollow() {
                // a new drag has started: nothing reported for it yet
                followed = false;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setDrawRect(new Rect(0, 0, w, h));
    }

    @Override
    public void setTouch(boolean touch) {
        super.setTouch(touch);
        touchOn = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean handled = super.onTouchEvent(event);
        if (touchOn && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !followed && onFollowListener != null) {
            onFollowListener.onError();
        }
        return handled;
    }

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public interface OnFollowListener {
        /**
         * left, top, width and height are in this view's pixel coordinates.
         */
        void follow(int left, int top, int width, int height);

        void onError();
    }
}
