/*
 * Plays a recording by reading it on a daemon thread, then handing the bitmap list to the main
 * thread, where nextFrame shows one frame and reposts itself after each frame interval. frames and
 * position are written and read only on the main thread, through handler, so the loader thread
 * never touches them. onDestroy interrupts the loader and clears every queued step from handler.
 */
package com.valdelix.baselibrary.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.fh.lib.FHSDK;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Plays a recording made on the video screen (the camera SDK's recording format), whose path
 * comes in the EXTRA_PATH extra: the frames are shown one after another at the SDK frame rate and
 * the last one stays.
 */
public class VideoPlayH264Activity extends AppCompatActivity {

    public static final String EXTRA_PATH = "path";

    /**
     * Created with the activity on the main thread, so its posts run there.
     */
    private final Handler handler = new Handler();
    private ImageView imageView;
    private Thread loadThread;
    private List<Bitmap> frames;
    private int position;

    /**
     * Shows frames[position] and then advances, reposting only while a frame remains, so the last
     * frame stays on screen. The delay uses integer division, so a rate of 30 would give 33 ms,
     * not 33.3.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            imageView.setImageBitmap(frames.get(position));
            position++;
            if (position < frames.size()) {
                handler.postDelayed(this, 1000 / FHSDK.FRAME_RATE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        // The caller must put the file path in EXTRA_PATH.
        final File file = new File(getIntent().getStringExtra(EXTRA_PATH));
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Bitmap> list = FHSDK.readRecording(file);
                    // The list is handed over through handler so that frames and position change
                    // only on the main thread. The empty check keeps nextFrame from calling get(0)
                    // on an empty list.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            frames = list;
                            position = 0;
                            if (!frames.isEmpty()) {
                                nextFrame.run();
                            }
                        }
                    });
                } catch (IOException e) {
                    // A read failure is only logged, and the screen stays black.
                    LogUtils.e("read recording", file, e);
                }
            }
        }, "read-recording");
        loadThread.setDaemon(true);
        loadThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadThread.interrupt();
        // Drops any pending frame step and any hand-over still in the queue.
        handler.removeCallbacksAndMessages(null);
    }
}
