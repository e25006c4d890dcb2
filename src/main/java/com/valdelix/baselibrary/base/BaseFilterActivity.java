package com.valdelix.baselibrary.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.opengles.GLFrameRenderer;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.MultiTouchGestureDetector;

import java.io.IOException;

/**
 * Screen showing the camera's live video. Its content view is mLayout, a FrameLayout holding the
 * preview at index 0; setContentView(int) adds the screen's own layout (contentView) above it.
 * The video plays while the screen is in the foreground. Frames go to onUpdateFrame only after
 * setOutputVideo(true); stream events go to onCbData on the main thread. The latest frame is kept
 * for photos, and each frame is appended to the recording FunctionHelper hands in.
 */
public class BaseFilterActivity extends AppCompatActivity {

    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 360;

    /**
     * The video screen created or resumed last; FunctionHelper's filter, zoom and music video act
     * on it.
     */
    private static BaseFilterActivity current;

    protected FrameLayout mLayout;
    protected View contentView;

    private PreviewView previewView;
    /**
     * Views covering the preview until the video shows, hidden with the first frame.
     */
    private View[] mjHideViews = new View[0];
    private volatile boolean firstFrameShown;
    private MultiTouchGestureDetector touchZoomDetector;
    private boolean touchZoomScale;
    private volatile boolean outputVideo;
    private volatile boolean outputStarted;
    private long playHandle;

    private volatile FilterType filterType = FilterType.SOURCE;
    private volatile float zoomScale = 1f;
    private boolean vrMode;

    private final Object frameLock = new Object();
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private FHSDK.Recorder recorder;
    private int recordWidth;
    private int recordHeight;

    private final FHSDK.Callback playCallback = new FHSDK.Callback() {
        @Override
        public void onFrame(byte[] yuv, int width, int height) {
            handleFrame(yuv, width, height);
        }

        @Override
        public void onEvent(final int event, final byte[] data, final int ext1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCbData(event, data, ext1);
                }
            });
        }
    };

    public static BaseFilterActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        mLayout = new FrameLayout(this);
        previewView = new PreviewView(this);
        mLayout.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(mLayout);
    }

    /**
     * Inflates the screen's layout as contentView on top of the preview.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, mLayout, false);
        mLayout.addView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        FHSDK.startPlay(playCallback);
        playHandle = FHSDK.handle;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Another video screen may already have started its own play.
        if (FHSDK.handle == playHandle) {
            FHSDK.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Stream events, on the main thread. Event 5: the first frame has been shown.
     */
    public void onCbData(int event, byte[] data, int ext1) {
        LogUtils.i("video event", event, ext1);
    }

    /**
     * Each frame, from the video thread, while setOutputVideo(true).
     */
    public void onUpdateFrame(byte[] yuv, int width, int height) {
        if (!outputStarted) {
            outputStarted = true;
            LogUtils.i("video output", width, height);
        }
    }

    public void setOutputVideo(boolean output) {
        outputVideo = output;
        outputStarted = false;
    }

    private void handleFrame(byte[] yuv, int width, int height) {
        synchronized (frameLock) {
            frame = yuv;
            frameWidth = width;
            frameHeight = height;
            if (recorder != null) {
                try {
                    recorder.writeFrame(GLFrameRenderer.render(yuv, width, height, filterType, zoomScale,
                            recordWidth, recordHeight));
                } catch (IOException e) {
                    LogUtils.e("record frame", e);
                }
            }
        }
        if (outputVideo) {
            onUpdateFrame(yuv, width, height);
        }
        previewView.show(GLFrameRenderer.render(yuv, width, height, filterType, zoomScale,
                PREVIEW_WIDTH, PREVIEW_HEIGHT));
        if (!firstFrameShown) {
            firstFrameShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (View view : mjHideViews) {
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The latest frame as the preview shows it (filter and zoom, no split) at the given size, or
     * null before the first frame.
     */
    public Bitmap getFrameBitmap(int width, int height) {
        byte[] yuv;
        int w;
        int h;
        synchronized (frameLock) {
            yuv = frame;
            w = frameWidth;
            h = frameHeight;
        }
        if (yuv == null) {
            return null;
        }
        return GLFrameRenderer.render(yuv, w, h, filterType, zoomScale, width, height);
    }

    /**
     * Every following frame is written to recorder at width x height; null stops writing. Returns
     * once no frame is being written.
     */
    public void setFrameRecorder(FHSDK.Recorder recorder, int width, int height) {
        synchronized (frameLock) {
            this.recorder = recorder;
            recordWidth = width;
            recordHeight = height;
        }
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * 1.0 shows the whole frame; 2.0 the centre half of it, and so on.
     */
    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    /**
     * Switches the preview between one picture and two side by side; returns true when split.
     */
    public boolean switchVRMode() {
        vrMode = !vrMode;
        previewView.split = vrMode;
        previewView.invalidate();
        return vrMode;
    }

    public void setMJHideView(View... views) {
        mjHideViews = views;
    }

    public void initTouchZoom(MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener listener) {
        touchZoomDetector = new MultiTouchGestureDetector(listener);
    }

    /**
     * true lets a pinch anywhere on the screen zoom the preview.
     */
    public void setTouchZoomScale(boolean enable) {
        touchZoomScale = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchZoomScale) {
            touchZoomDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Asks for the other camera stream.
     */
    public void switchCamera() {
        PlayInfo.streamMode = PlayInfo.streamMode == 1 ? 0 : 1;
    }

    public void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFilterActivity.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFilterActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public Context getContext() {
        return this;
    }

    /**
     * Draws the latest rendered frame over the whole view, or twice side by side in VR mode, plus
     * the sign image when GLFrameRenderer.initSignImage is set.
     */
    private static class PreviewView extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Rect src = new Rect();
        private final Rect dst = new Rect();
        private volatile Bitmap picture;
        private boolean split;
        private Drawable sign;

        PreviewView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        void show(Bitmap bitmap) {
            picture = bitmap;
            postInvalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            GLFrameRenderer.mScreenWidth = w;
            GLFrameRenderer.mScreenHeight = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Bitmap bitmap = picture;
            int width = getWidth();
            int height = getHeight();
            if (bitmap != null && width > 0 && height > 0) {
                if (split) {
                    // Each half shows the centre of the picture at the half's proportions.
                    int half = width / 2;
                    int srcWidth = Math.min(bitmap.getWidth(), bitmap.getHeight() * half / height);
                    int left = (bitmap.getWidth() - srcWidth) / 2;
                    src.set(left, 0, left + srcWidth, bitmap.getHeight());
                    dst.set(0, 0, half, height);
                    canvas.drawBitmap(bitmap, src, dst, paint);
                    dst.set(half, 0, width, height);
                    canvas.drawBitmap(bitmap, src, dst, paint);
                } else {
                    dst.set(0, 0, width, height);
                    canvas.drawBitmap(bitmap, null, dst, paint);
                }
            }
            if (GLFrameRenderer.initSignImage) {
                if (sign == null) {
                    sign = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
                }
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                sign.setBounds(0, 0, size, size);
                sign.draw(canvas);
            }
        }
    }
}
