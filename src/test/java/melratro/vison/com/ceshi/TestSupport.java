package melratro.vison.com.ceshi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import butterknife.internal.DebouncingOnClickListener;
import dronesim.DroneSim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the drone stand-in on the app's loopback ports, and helpers that let
 * the app's own threads run while the main looper is idled.
 */
public abstract class TestSupport {

    /** What the GPS welcome screen asks for at Start. */
    protected static final String[] GPS_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /** What the drone welcome screen asks for at Start. */
    protected static final String[] DRONE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    protected final Application app = RuntimeEnvironment.getApplication();
    protected DroneSim drone;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startDrone() throws Exception {
        drone = DroneSim.start(DroneSim.DEFAULT_UDP_PORT, DroneSim.DEFAULT_TCP_PORT);
        assertTrue("the app did not connect to the drone", drone.waitTcpClient(5000));
    }

    /**
     * Static state the app's libraries keep between tests: ButterKnife's click debounce (a test that
     * ended between a click and its reset must not block the next test's clicks) and FileProvider's
     * roots (each test has its own folders).
     */
    @Before
    public void resetLibraryState() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Map<?, ?> roots = field(FileProvider.class, null, "sCache");
        roots.clear();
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

    /** The permissions granted, Start tapped on the welcome screen: the control screen it opens. */
    protected Activity pressStart(Activity welcome, String... permissions) throws Exception {
        shadowOf(app).grantPermissions(permissions);
        welcome.findViewById(R.id.button_start).performClick();
        idle();
        return openNext(welcome);
    }

    /** The permissions granted, then the welcome screen opened and Start tapped. */
    protected Activity openControl(Class<? extends Activity> welcome, String... permissions)
            throws Exception {
        shadowOf(app).grantPermissions(permissions);
        return pressStart(open(welcome));
    }

    /** A tap, then what it posted (ButterKnife lets the next click through after that); true if handled. */
    protected static boolean tap(View view) {
        boolean handled = view.performClick();
        idle();
        return handled;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The first view of the type in the tree, depth first; null if none. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The value of a field of the object, declared in its class or a superclass. */
    protected static <T> T field(Object target, String name) throws Exception {
        return field(target.getClass(), target, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object target, String name) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The files in the save folder whose names end so, by name. */
    protected static List<File> files(String ending) {
        List<File> found = new ArrayList<>();
        File[] all = new File(BaseApplication.SAVE_PATH).listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.getName().endsWith(ending)) {
                    found.add(f);
                }
            }
        }
        found.sort((x, y) -> x.getName().compareTo(y.getName()));
        return found;
    }

    /** A 5A 60 telemetry frame: header, length (type + payload + 1), type, payload, XOR check. */
    protected static byte[] tel(int type, int... payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = 0x5A;
        f[1] = 0x60;
        f[2] = (byte) (payload.length + 1);
        f[3] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            f[4 + i] = (byte) payload[i];
        }
        f[f.length - 1] = xor(f, f.length - 1);
        return f;
    }

    /** A 5A 60 status text frame (type 05, GBK). */
    protected static byte[] tel(String text) {
        byte[] b = text.getBytes(Charset.forName("GBK"));
        int[] p = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            p[i] = b[i];
        }
        return tel(0x05, p);
    }

    /** XOR of the bytes from 2 up to end (exclusive): the check byte of 5A 60 / 5A 56 frames. */
    protected static byte xor(byte[] f, int end) {
        byte x = 0;
        for (int i = 2; i < end; i++) {
            x ^= f[i];
        }
        return x;
    }

    protected static boolean check(byte[] f, int at) {
        return f[at] == xor(f, at);
    }

    /** The drone's "settings received" (5A 60 02 0B 00): the GPS screen's settings sender stops. */
    protected void acknowledgeSettings() throws IOException {
        drone.sendTcp(tel(0x0b, 0));
    }

    /** Waits for a frame among the given ones that matches, and returns it. */
    protected static byte[] awaitFrame(String what, Supplier<List<byte[]>> frames, Predicate<byte[]> match)
            throws Exception {
        byte[][] hit = new byte[1][];
        waitFor(what, 5000, () -> {
            for (byte[] f : frames.get()) {
                if (match.test(f)) {
                    hit[0] = f;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }
}
