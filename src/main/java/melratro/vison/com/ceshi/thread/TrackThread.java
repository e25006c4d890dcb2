package melratro.vison.com.ceshi.thread;

import android.os.Handler;
import android.os.Message;

import com.valdelix.melratro.sdk.JNIManage;

/**
 * Tracks the box given by setFollowData() through the frames given by setYuvInfo(), one step per
 * new frame while following. Posts to the handler:
 * 180601 with obj int[]{x, y, w, h} (frame pixels) for each frame tracked,
 * 180600 when the target is lost (following then stops until new follow data),
 * 180602 with obj the time the step took in ms (Long).
 */
public class TrackThread extends Thread {

    private final Handler handler;
    private final Object lock = new Object();
    // the newest frame's Y plane, swapped with work when taken
    private byte[] frame;
    private byte[] work;
    private int width;
    private int height;
    private boolean newFrame = false;
    private int[] followData;
    private boolean initPending = false;
    private volatile boolean follow = false;
    private volatile boolean isRun = true;

    public TrackThread(Handler handler) {
        this.handler = handler;
    }

    /**
     * Keeps a copy of the frame's Y plane (the tracker reads nothing else); an older frame that
     * was not tracked yet is dropped.
     */
    public void setYuvInfo(byte[] yuv, int width, int height) {
        synchronized (lock) {
            int size = width * height;
            if (frame == null || frame.length != size) {
                frame = new byte[size];
            }
            System.arraycopy(yuv, 0, frame, 0, size);
            this.width = width;
            this.height = height;
            newFrame = true;
            lock.notify();
        }
    }

    /**
     * Starts following the box {x, y, w, h}, in frame pixels, from the next frame.
     */
    public void setFollowData(int[] followData) {
        synchronized (lock) {
            this.followData = followData.clone();
            initPending = true;
            follow = true;
        }
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void cancel() {
        isRun = false;
        follow = false;
        interrupt();
    }

    @Override
    public void run() {
        while (isRun) {
            int w;
            int h;
            boolean init;
            int[] box;
            synchronized (lock) {
                while (isRun && !(newFrame && follow)) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!isRun) {
                    return;
                }
                byte[] t = work;
                work = frame;
                frame = t;
                newFrame = false;
                w = width;
                h = height;
                init = initPending;
                initPending = false;
                box = followData;
            }
            if (init) {
                JNIManage.initTrack(work, w, h, box[0], box[1], box[2], box[3]);
                continue;
            }
            long start = System.currentTimeMillis();
            int[] rect = JNIManage.track(work, w, h);
            long elapsed = System.currentTimeMillis() - start;
            if (!isRun || !follow) {
                continue;
            }
            if (rect == null) {
                follow = false;
                handler.sendEmptyMessage(180600);
            } else {
                Message.obtain(handler, 180601, rect).sendToTarget();
            }
            Message.obtain(handler, 180602, elapsed).sendToTarget();
        }
    }
}
