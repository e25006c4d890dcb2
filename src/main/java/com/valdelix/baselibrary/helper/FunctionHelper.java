package com.valdelix.baselibrary.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fh.lib.FHSDK;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The video screen's functions: filter, zoom, VR split, photos and recordings. Photos are saved
 * as BaseApplication.SAVE_PATH + "IMG_yyyyMMdd_HHmmss_SSS.jpg", recordings as
 * SAVE_PATH + "VID_yyyyMMdd_HHmmss_SSS.h264" in the camera SDK's recording format. Listeners are
 * called on the main thread.
 */
public class FunctionHelper {

    private static FHSDK.Recorder recorder;
    private static BaseFilterActivity recordActivity;

    /**
     * Applies the filter to the current video screen's preview, photos and recordings.
     */
    public static void setFilterType(FilterType filterType) {
        BaseFilterActivity.getCurrent().setFilterType(filterType);
    }

    /**
     * Zooms the current video screen's preview, photos and recordings; 1.0 is no zoom.
     */
    public static void setZoomScale(float scale) {
        BaseFilterActivity.getCurrent().setZoomScale(scale);
    }

    public static void photograph(BaseFilterActivity activity, OnPhotographListener listener) {
        photograph(activity, null, listener);
    }

    /**
     * Saves the current frame as a JPEG at the pixel size (null: the default size), off the main
     * thread. Then, on the main thread, activity.onCbData(0, path bytes, 0) and
     * listener.onSuccess(). Nothing is saved before the first frame.
     */
    public static void photograph(final BaseFilterActivity activity, MediaPixel pixel,
                                  final OnPhotographListener listener) {
        final MediaPixel size = pixel == null ? MediaPixel.getDefault() : pixel;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = activity.getFrameBitmap(size.getWidth(), size.getHeight());
                if (bitmap == null) {
                    LogUtils.e("photograph: no video frame yet");
                    return;
                }
                final File file = new File(BaseApplication.SAVE_PATH + "IMG_" + timeName() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.e("photograph", file, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onCbData(0, file.getAbsolutePath().getBytes(), 0);
                        listener.onSuccess();
                    }
                });
            }
        }, "photograph");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * start opens a new recording of the activity's video at the pixel size and appends each
     * following frame to it; stop closes it. A start while recording, or a stop while not
     * recording, does nothing. The audio flag is logged only: the recording format holds no sound.
     */
    public static synchronized void recordByGL(BaseFilterActivity activity, boolean start, boolean audio,
                                               MediaPixel pixel, final OnRecordListener listener) {
        if (start) {
            if (recorder != null) {
                return;
            }
            File file = new File(BaseApplication.SAVE_PATH + "VID_" + timeName() + ".h264");
            try {
                recorder = new FHSDK.Recorder(file);
            } catch (IOException e) {
                LogUtils.e("record", file, e);
                return;
            }
            recordActivity = activity;
            activity.setFrameRecorder(recorder, pixel.getWidth(), pixel.getHeight());
            LogUtils.i("record start", file, pixel, audio);
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        } else {
            if (recorder == null) {
                return;
            }
            recordActivity.setFrameRecorder(null, 0, 0);
            try {
                recorder.close();
            } catch (IOException e) {
                LogUtils.e("record stop", e);
            }
            recorder = null;
            recordActivity = null;
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStop();
                }
            });
        }
    }

    /**
     * Music video: the same recording of the current video screen. The caller plays the music
     * itself; its path is logged with the recording.
     */
    public static void recordMusic(boolean start, String musicPath, MediaPixel pixel, OnRecordListener listener) {
        LogUtils.i("music video", start, musicPath);
        recordByGL(BaseFilterActivity.getCurrent(), start, true, pixel, listener);
    }

    /**
     * Switches the preview between one picture and the VR split view.
     */
    public static void switchVRMode(BaseFilterActivity activity, OnSwitchVRModeListener listener) {
        if (activity.switchVRMode()) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    private static String timeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
