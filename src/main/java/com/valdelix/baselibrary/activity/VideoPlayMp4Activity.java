/*
 * Plays a video file with the platform VideoView and a MediaController on a black background.
 * Playback pauses when the screen leaves the foreground and stops in onDestroy.
 */
package com.valdelix.baselibrary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video file whose path comes in the EXTRA_PATH extra, with the standard controls.
 */
public class VideoPlayMp4Activity extends AppCompatActivity {

    public static final String EXTRA_PATH = "path";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Wrap-content size with centre gravity keeps the video centred, with black around it.
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        // VideoView begins playing once the file is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback in onResume, so after a pause it stays paused until the user
        // presses play.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player behind the view.
        videoView.stopPlayback();
    }
}
