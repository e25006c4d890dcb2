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
public class TrackThread extends FrameThread {

    private int[] followData;
    private boolean initPending = false;
    private volatile boolean follow = false;

    public TrackThread(Handler handler) {
        super(handler);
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

    @Override
    public void cancel() {
        follow = false;
        super.cancel();
    }

    @Override
    protected boolean ready() {
        return follow;
    }

    @Override
    public void run() {
        while (takeFrame()) {
            boolean init;
            int[] box;
            synchronized (lock) {
                init = initPending;
                initPending = false;
                box = followData;
            }
            if (init) {
                JNIManage.initTrack(work, width, height, box[0], box[1], box[2], box[3]);
                continue;
            }
            long start = System.currentTimeMillis();
            int[] rect = JNIManage.track(work, width, height);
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
