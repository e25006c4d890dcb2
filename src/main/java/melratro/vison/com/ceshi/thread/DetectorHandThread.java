package melratro.vison.com.ceshi.thread;

import android.os.Handler;

import com.valdelix.melratro.sdk.JNIManage;

/**
 * Reads hand gestures from the frames given by setYuvInfo(). A gesture counts once it is seen in
 * two frames in a row (nowHand equal to lastHand); then detection pauses (action false) until the
 * screen re-arms it with setAction(true) and both hands reset to -1, after its countdown and photo
 * or its video toggle. Posts to the handler:
 * gesture 1 → 180501 with obj null (the screen counts down 3-2-1 and takes a photo); ignored
 * while recording, when the photo button is off too;
 * gesture 2 → 180502 (the screen starts or stops the video).
 */
public class DetectorHandThread extends FrameThread {

    private volatile boolean recording = false;
    private volatile boolean action = true;
    private volatile int nowHand = -1;
    private volatile int lastHand = -1;

    public DetectorHandThread(Handler handler) {
        super(handler);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * true re-arms the detection after a gesture paused it.
     */
    public void setAction(boolean action) {
        this.action = action;
    }

    public void setNowHand(int nowHand) {
        this.nowHand = nowHand;
    }

    public void setLastHand(int lastHand) {
        this.lastHand = lastHand;
    }

    @Override
    protected boolean ready() {
        return action;
    }

    @Override
    public void run() {
        while (takeFrame()) {
            lastHand = nowHand;
            nowHand = JNIManage.detectHand(work, width, height);
            if (nowHand <= 0 || nowHand != lastHand) {
                continue;
            }
            if (nowHand == 1 && !recording) {
                action = false;
                handler.sendEmptyMessage(180501);
            } else if (nowHand == 2) {
                action = false;
                handler.sendEmptyMessage(180502);
            }
        }
    }
}
