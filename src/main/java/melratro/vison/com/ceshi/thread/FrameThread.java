package melratro.vison.com.ceshi.thread;

import android.os.Handler;

/**
 * The frame hand-over of the vision threads: setYuvInfo() keeps a copy of the newest frame's Y
 * plane (an older one not taken yet is dropped), and run() takes it into work with takeFrame().
 */
abstract class FrameThread extends Thread {

    protected final Handler handler;
    protected final Object lock = new Object();
    private byte[] frame;
    private boolean newFrame = false;
    private int frameWidth;
    private int frameHeight;
    /** The frame taken last, and its size. */
    protected byte[] work;
    protected int width;
    protected int height;
    protected volatile boolean isRun = true;

    FrameThread(Handler handler) {
        this.handler = handler;
    }

    public void setYuvInfo(byte[] yuv, int width, int height) {
        synchronized (lock) {
            int size = width * height;
            if (frame == null || frame.length != size) {
                frame = new byte[size];
            }
            System.arraycopy(yuv, 0, frame, 0, size);
            frameWidth = width;
            frameHeight = height;
            newFrame = true;
            lock.notify();
        }
    }

    public void cancel() {
        isRun = false;
        interrupt();
    }

    /** Whether the thread wants frames now. */
    protected abstract boolean ready();

    /**
     * Waits, holding the lock, for a new frame while ready() holds, and swaps it into work; false
     * once cancelled.
     */
    protected boolean takeFrame() {
        synchronized (lock) {
            while (isRun && !(newFrame && ready())) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (!isRun) {
                return false;
            }
            byte[] t = work;
            work = frame;
            frame = t;
            newFrame = false;
            width = frameWidth;
            height = frameHeight;
            return true;
        }
    }
}
