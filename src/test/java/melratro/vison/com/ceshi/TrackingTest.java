package melratro.vison.com.ceshi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fh.lib.FHSDK;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.widgets.SlideUnLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import melratro.vison.com.ceshi.drone.activity.WelcomeActivity;
import melratro.widget.FollowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visual tracking (GPS screen), master-mode tracking (drone screen) and hand gestures
 * (both screens), run on the stand-in camera whose white patch the tests move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TrackingTest extends TestSupport {

    @After
    public void resetScene() {
        FHSDK.patchX = 608;
        FHSDK.patchY = 328;
        FHSDK.patchVisible = true;
        FHSDK.gesture = 0;
    }

    @Test
    public void gpsTrackingFollowsThePatchAndLosingItResetsRotation() throws Exception {
        Activity gps = startGpsTracking();
        final FollowView follow = find(gps.getWindow().getDecorView(), FollowView.class);
        drawBoxAroundPatch(follow);
        // the patch moves right in steps; the tracked box follows it
        for (int x = 648; x <= 808; x += 40) {
            FHSDK.patchX = x;
            final int centre = x + 32;
            waitFor("the box to follow the patch to " + centre, 5000,
                    () -> Math.abs(frameX(follow, trackedBox(follow).centerX()) - centre) <= 8);
        }
        // the PID turns the drone right, towards the patch (rotation byte above 128)
        waitFor("the rotation byte to move towards the patch", 5000, () -> lastGpsRotation() > 140);
        FHSDK.patchVisible = false;
        waitFor("the lost toast", 5000, () -> app.getString(R.string.lost_please_reselect_the_target)
                .equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the rotation to reset", 5000, () -> lastGpsRotation() == 128);
    }

    @Test
    public void gpsTrackingGoHomeEndsIt() throws Exception {
        Activity control = startGpsTracking();
        assertEquals(true, control.findViewById(R.id.button_follow_s).getTag());

        final FollowView follow = find(control.getWindow().getDecorView(), FollowView.class);
        drawBoxAroundPatch(follow);
        FHSDK.patchX = 648;
        waitFor("the box to follow", 5000, () -> Math.abs(frameX(follow, trackedBox(follow).centerX()) - 680) <= 8);

        control.findViewById(R.id.button_fly_back).performClick();
        assertEquals(app.getString(R.string.clear_the_picture_frame), ShadowToast.getTextOfLatestToast());
        assertEquals(false, control.findViewById(R.id.button_follow_s).getTag());
        waitFor("the go-home bit and no rotation", 5000,
                () -> last(14, 0x5A, 4) == 0x04 && lastGpsRotation() == 128);
        // tracking has ended: the box is cleared and follows the patch no more, the overlay takes
        // no new box and location follow can be used again
        waitFor("the box cleared", 5000, () -> trackedBox(follow).isEmpty());
        FHSDK.patchX = 688;
        runFor(1000);
        drag(follow, 100, 100, 300, 300);
        assertTrue(trackedBox(follow).isEmpty());
        assertTrue(control.findViewById(R.id.button_follow).isEnabled());
        queueTrackerResult(control);
        runFor(500);
        assertEquals(128, lastGpsRotation());
    }

    @Test
    public void gpsLandEndsTrackingAndAQueuedResultTurnsNothing() throws Exception {
        Activity control = startGpsTracking();
        drawBoxAroundPatch(find(control.getWindow().getDecorView(), FollowView.class));
        control.findViewById(R.id.button_land).performClick();
        assertEquals(app.getString(R.string.clear_the_picture_frame), ShadowToast.getTextOfLatestToast());
        waitFor("the land bit and no rotation", 5000,
                () -> (last(14, 0x5A, 4) & 0x02) != 0 && lastGpsRotation() == 128);
        assertTrue(control.findViewById(R.id.button_follow).isEnabled());
        queueTrackerResult(control);
        runFor(500);
        assertEquals(128, lastGpsRotation());
    }

    @Test
    public void droneMasterModeFollowGoDrivesTheSticksUntilTheWatchdog() throws Exception {
        Activity control = pressStart(open(WelcomeActivity.class), GPS_PERMISSIONS);
        run(3100); // the screen switches the video output on 3 s after it opens
        control.findViewById(R.id.change_control_mode).performClick();
        final View trackGo = control.findViewById(R.id.track_go_btn);
        assertEquals(View.GONE, trackGo.getVisibility());
        drawBoxAroundPatch(find(control.getWindow().getDecorView(), FollowView.class));
        waitFor("three averaged tracker results", 5000, () -> trackGo.getVisibility() == View.VISIBLE);

        control.findViewById(R.id.follow_go).performClick();
        // the patch goes right and down: the tracker turns right and climbs down
        for (int i = 1; i <= 5; i++) {
            FHSDK.patchX = 608 + 40 * i;
            FHSDK.patchY = 328 + 30 * i;
            run(300);
            Thread.sleep(300);
        }
        waitFor("the tracker's values in the stick frames", 5000,
                () -> last(20, 0x66, 5) > 128 && last(20, 0x66, 4) < 128);

        // the camera stops: no more results, and the watchdog ends following 1 s later
        FHSDK.stopPlay();
        run(800);
        assertNotEquals("停止跟随", ShadowToast.getTextOfLatestToast());
        waitFor("the watchdog", 3000, () -> "停止跟随".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("neutral stick frames", 3000, () -> last(20, 0x66, 3) == 128
                && last(20, 0x66, 4) == 128 && last(20, 0x66, 5) == 128);
    }

    @Test
    public void gpsGesturesTakeAPhotoAfterTheCountdownAndToggleVideo() throws Exception {
        Activity control = pressStart(open(WelcomeGpsActivity.class), GPS_PERMISSIONS);
        acknowledgeSettingsAndAwaitSticks();
        control.findViewById(R.id.gesture_btn).performClick();
        checkGestures(control, R.id.button_video);
    }

    @Test
    public void droneGesturesTakeAPhotoAfterTheCountdownAndToggleVideo() throws Exception {
        Activity control = pressStart(open(WelcomeActivity.class), GPS_PERMISSIONS);
        run(3100);
        control.findViewById(R.id.detector_hand_btn).performClick();
        checkGestures(control, R.id.button_reco);
    }

    private void checkGestures(Activity control, int videoId) throws Exception {
        final TextView countDown = control.findViewById(R.id.hand_count_down_tv);
        final View video = control.findViewById(videoId);
        final int photos = photos();
        FHSDK.gesture = 1;
        waitFor("the countdown", 5000, () -> "3".equals(countDown.getText().toString()));
        FHSDK.gesture = 0;
        assertTrue(shadowOf(SoundPoolUtil.soundPool).wasResourcePlayed(R.raw.countdown));
        waitFor("2", 3000, () -> "2".equals(countDown.getText().toString()));
        waitFor("1", 3000, () -> "1".equals(countDown.getText().toString()));
        waitFor("the photo", 5000, () -> photos() == photos + 1);
        // detection resumes: the other gesture starts the video
        FHSDK.gesture = 2;
        waitFor("the video to start", 5000, () -> Boolean.TRUE.equals(video.getTag()));
        FHSDK.gesture = 0;
    }

    // --- helpers ---

    /**
     * The GPS screen sends its flight settings when it opens and holds the stick frames back until
     * the drone acknowledges them (5A 60 02 0B 00: setting received). The settings sender is
     * shared (static): one left by an earlier screen can hold the frames for up to 10 s.
     */
    private void acknowledgeSettingsAndAwaitSticks() throws Exception {
        acknowledgeSettings();
        waitFor("the stick frames", 12000, () -> lastGpsRotation() == 128);
    }

    /** Opens the GPS screen and starts tracking through the slide-to-unlock dialog. */
    private Activity startGpsTracking() throws Exception {
        Activity control = pressStart(open(WelcomeGpsActivity.class), GPS_PERMISSIONS);
        acknowledgeSettingsAndAwaitSticks();
        control.findViewById(R.id.button_follow_s).performClick();
        run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        slideToEnd(find(dialog.getWindow().getDecorView(), SlideUnLockView.class));
        assertFalse("the dialog stays open", dialog.isShowing());
        return control;
    }

    private void slideToEnd(SlideUnLockView slide) {
        assertTrue("the slider is not laid out", slide.getWidth() > 2 * slide.getHeight());
        float y = slide.getHeight() / 2f;
        drag(slide, y, y, slide.getWidth(), y);
    }

    /** A tracker result (message 180601) far right of centre, as one TrackThread queued before tracking ended. */
    private static void queueTrackerResult(Activity control) throws Exception {
        Handler handler = field(control, "myHandler");
        handler.obtainMessage(180601, new int[]{1000, 300, 80, 80}).sendToTarget();
    }

    /** Lets the app's threads and the main looper run for the given real time. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(50);
            Thread.sleep(50);
        }
    }

    /** Drags over the overlay a box 16 frame pixels larger than the patch on each side. */
    private void drawBoxAroundPatch(final FollowView follow) throws Exception {
        float sx = follow.getWidth() / 1280f;
        float sy = follow.getHeight() / 720f;
        drag(follow, (FHSDK.patchX - 16) * sx, (FHSDK.patchY - 16) * sy,
                (FHSDK.patchX + FHSDK.patchSize + 16) * sx, (FHSDK.patchY + FHSDK.patchSize + 16) * sy);
        // each tracker result replaces the drawn box
        final Rect drawn = trackedBox(follow);
        assertTrue("no box drawn", drawn.width() > 0);
        waitFor("the first tracker result", 5000, () -> trackedBox(follow) != drawn);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static int frameX(View follow, int screenX) {
        return screenX * 1280 / follow.getWidth();
    }

    private static Rect trackedBox(FollowView follow) throws Exception {
        return field(follow, "rect");
    }

    /** A byte of the last stick frame of that length and first byte, -1 before any. */
    private int last(int length, int first, int index) {
        List<byte[]> frames = udpFrames(length, first);
        return frames.isEmpty() ? -1 : frames.get(frames.size() - 1)[index] & 0xff;
    }

    private int lastGpsRotation() {
        return last(14, 0x5A, 8);
    }

    private static int photos() {
        return files(".jpg").size();
    }
}
