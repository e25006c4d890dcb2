package melratro.thread;

/**
 * Turns the tracked box into stick values every 50 ms. The target (set before "go") is the box
 * height and scale factor to keep; the current box (set after "go") is compared with it and with
 * the 1280x720 frame centre.
 * Outputs grow with the box's image position and size, and the screen sends them as 255 - value:
 * getDistance() above 127 when the box is bigger than the target (too close), getVertical() above
 * 127 when the box centre is below the frame centre; both are 127 on target, within 0..255.
 * getRotateTrim() is a trim panel position, 16 when centred, above 16 when the box is right of
 * centre, within 0..32.
 */
public class TrackCalculationThread extends Thread {

    private static final int FRAME_CENTRE_X = 640;
    private static final int FRAME_CENTRE_Y = 360;
    private static final int NEUTRAL = 127;
    private static final int TRIM_NEUTRAL = 16;
    // errors inside these bands count as on target
    private static final int DEAD_X = 32;
    private static final int DEAD_Y = 36;
    private static final float DEAD_SIZE = 0.05f;

    private volatile int targetRectHeight;
    private volatile float targetScaleFactor;
    private volatile int nowRectWidthCenter;
    private volatile int nowRectHeight;
    private volatile int nowRectHeightCenter;
    private volatile float nowScaleFactor;
    // set by new current-box data, cleared by cancelCalculation()
    private volatile boolean hasData = false;
    private volatile boolean isRun = true;

    private volatile int distance = NEUTRAL;
    private volatile int vertical = NEUTRAL;
    private volatile int rotateTrim = TRIM_NEUTRAL;

    @Override
    public void run() {
        while (isRun) {
            if (hasData) {
                calculate();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void calculate() {
        // rotation: one trim step per 40 px off centre, 16 steps at the frame edge
        int errorX = nowRectWidthCenter - FRAME_CENTRE_X;
        int trim = TRIM_NEUTRAL;
        if (Math.abs(errorX) > DEAD_X) {
            trim = TRIM_NEUTRAL + errorX / 40;
        }
        // height: a box centre 360 px below the centre gives 127 + 96
        int errorY = nowRectHeightCenter - FRAME_CENTRE_Y;
        int v = NEUTRAL;
        if (Math.abs(errorY) > DEAD_Y) {
            v = NEUTRAL + errorY * 96 / FRAME_CENTRE_Y;
        }
        // distance: the size ratio averaged from the box height and the tracker's scale factor;
        // 20% bigger than the target gives 127 + 40
        int d = NEUTRAL;
        if (targetRectHeight > 0 && targetScaleFactor > 0) {
            float ratio = ((float) nowRectHeight / targetRectHeight + nowScaleFactor / targetScaleFactor) / 2;
            if (Math.abs(ratio - 1) > DEAD_SIZE) {
                d = NEUTRAL + (int) ((ratio - 1) * 200);
            }
        }
        if (!hasData) {
            return;
        }
        rotateTrim = clamp(trim, 0, 2 * TRIM_NEUTRAL);
        vertical = clamp(v, 0, 255);
        distance = clamp(d, 0, 255);
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    public void setTargetRectHeight(int targetRectHeight) {
        this.targetRectHeight = targetRectHeight;
    }

    public void setTargetScaleFactor(float targetScaleFactor) {
        this.targetScaleFactor = targetScaleFactor;
    }

    public void setNowRectWidthCenter(int nowRectWidthCenter) {
        this.nowRectWidthCenter = nowRectWidthCenter;
        hasData = true;
    }

    public void setNowRectHeight(int nowRectHeight) {
        this.nowRectHeight = nowRectHeight;
        hasData = true;
    }

    public void setNowRectHeightCenter(int nowRectHeightCenter) {
        this.nowRectHeightCenter = nowRectHeightCenter;
        hasData = true;
    }

    public void setNowScaleFactor(float nowScaleFactor) {
        this.nowScaleFactor = nowScaleFactor;
        hasData = true;
    }

    public int getDistance() {
        return distance;
    }

    public int getVertical() {
        return vertical;
    }

    public int getRotateTrim() {
        return rotateTrim;
    }

    /**
     * Puts the outputs back to neutral; they stay there until new current-box data arrives.
     */
    public void cancelCalculation() {
        hasData = false;
        distance = NEUTRAL;
        vertical = NEUTRAL;
        rotateTrim = TRIM_NEUTRAL;
    }

    public void cancel() {
        isRun = false;
        interrupt();
    }
}
