package melratro.vison.com.ceshi.utils;

/**
 * PID on the tracked box's horizontal position for visual tracking. The result is the rotate
 * value of the GPS control frame (sent doubled in byte 8): 64 when the box is centred on the
 * 1280-wide frame, above 64 to turn right towards a box right of centre, within 0..127.
 */
public class FollowUtils {

    private static final int FRAME_CENTRE_X = 640;
    private static final int ROTATE_CENTRE = 64;
    private static final float KP = 0.08f;
    private static final float KI = 0.004f;
    private static final float KD = 0.1f;
    // the integral alone moves the rotate value by at most 20
    private static final float MAX_INTEGRAL = 20 / KI;

    private static float integral = 0;
    private static int lastError = 0;
    private static boolean hasLast = false;

    /**
     * One PID step per tracker result. Example: with a fresh state, a box centre at 840 (200 px
     * right) gives 64 + 16 + 0.8, rounded to 81.
     */
    public static synchronized int getPidRotate(int centreX) {
        int error = centreX - FRAME_CENTRE_X;
        integral += error;
        if (integral > MAX_INTEGRAL) {
            integral = MAX_INTEGRAL;
        } else if (integral < -MAX_INTEGRAL) {
            integral = -MAX_INTEGRAL;
        }
        float derivative = hasLast ? error - lastError : 0;
        lastError = error;
        hasLast = true;
        int rotate = ROTATE_CENTRE + Math.round(KP * error + KI * integral + KD * derivative);
        if (rotate < 0) {
            rotate = 0;
        } else if (rotate > 2 * ROTATE_CENTRE - 1) {
            rotate = 2 * ROTATE_CENTRE - 1;
        }
        return rotate;
    }

    /**
     * Forgets the integral and the last error, for the next tracking run.
     */
    public static synchronized void cancelPid() {
        integral = 0;
        lastError = 0;
        hasLast = false;
    }
}
