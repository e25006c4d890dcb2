/*
 * Launches the app under Robolectric from its launcher intent, with DroneSim started before each
 * test and closed after. It idles the main looper for three seconds so the launch screen can start
 * the next one, then builds that screen as well. Each screen it builds is printed with its simple
 * name and whether it is already finishing.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import dronesim.DroneSim;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app under Robolectric from the manifest's launcher with
 * the drone stand-in on loopback, and prints each screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private DroneSim drone;

    @Before
    public void startDrone() throws Exception {
        drone = DroneSim.start(40001, 40002);
    }

    @After
    public void stopDrone() {
        // Runs even when the test fails, so DroneSim is closed after every run.
        drone.close();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage returns null when no activity has the launcher category.
        assertNotNull("no launcher in the manifest", launch);
        Activity screen = open(launch);
        // The result of waitTcpClient is only printed, never asserted.
        System.out.println("app connected to the drone stand-in: " + drone.waitTcpClient(5000));
        // Advances the paused main looper, so work posted with delays of up to three seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        open(next);
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and on to being visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        return activity;
    }
}
