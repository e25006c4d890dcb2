package melratro.vison.com.ceshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dronesim.DroneSim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the drone stand-in on the app's loopback ports, and helpers that let
 * the app's own threads run while the main looper is idled.
 */
public abstract class TestSupport {

    protected DroneSim drone;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startDrone() throws Exception {
        drone = DroneSim.start(DroneSim.DEFAULT_UDP_PORT, DroneSim.DEFAULT_TCP_PORT);
        assertTrue("the app did not connect to the drone", drone.waitTcpClient(5000));
    }

    @After
    public void stopAll() {
        // ButterKnife re-enables clicks (a static flag) through a post: run it before the reset.
        idle();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the test
            }
        }
        drone.close();
    }

    /** Builds, starts and resumes an activity; it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen the given activity started last. */
    protected Activity openNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        return open(type, next);
    }

    /** Lets the main looper's clock run for the given time, handling what falls due. */
    protected static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what is posted to the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits in real time (the app's own threads keep running) until the condition holds, moving
     * the main looper's clock along with it; fails after the timeout.
     */
    protected static void waitFor(String what, long timeoutMs, Callable<Boolean> condition)
            throws Exception {
        long realEnd = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < realEnd) {
            run(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The UDP frames the drone received that have the given length and first byte. */
    protected List<byte[]> udpFrames(int length, int first) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : drone.udpFrames()) {
            if (frame.length == length && (frame[0] & 0xff) == first) {
                found.add(frame);
            }
        }
        return found;
    }

    /** The TCP frames the drone received whose type byte (after 5A 56 len) is the given one. */
    protected List<byte[]> tcpFrames(int type) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : drone.tcpFrames()) {
            if (frame.length > 3 && frame[0] == 0x5A && frame[1] == 0x56 && (frame[3] & 0xff) == type) {
                found.add(frame);
            }
        }
        return found;
    }
}
