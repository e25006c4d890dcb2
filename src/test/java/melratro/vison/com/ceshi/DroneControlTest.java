package melratro.vison.com.ceshi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fh.lib.PlayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.drone.activity.ControlActivity;
import melratro.vison.com.ceshi.drone.activity.HelpActivity;
import melratro.vison.com.ceshi.drone.activity.SettingActivity;
import melratro.vison.com.ceshi.drone.activity.WelcomeActivity;
import photoalbum.utils.LanguageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drone line's settings, help, and the control screen's stick frames and buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DroneControlTest extends TestSupport {

    @Before
    public void noCustomerYet() {
        MyApplication.customerInfo = null; // the stand-in has reported no customer model
        PlayInfo.mirror = false;
    }

    /** Start as the user reaches the control screen: permissions granted, Start tapped. */
    private ControlActivity startControl(WelcomeActivity welcome) throws Exception {
        ControlActivity control = (ControlActivity) pressStart(welcome, DRONE_PERMISSIONS);
        waitFor("stick frames", 5000, () -> !udpFrames(20, 0x66).isEmpty());
        return control;
    }

    private static int u(byte b) {
        return b & 0xff;
    }

    /** Waits for a stick frame sent after this call that matches, and returns it. */
    private byte[] frame(String what, Predicate<byte[]> match) throws Exception {
        drone.clearFrames();
        return awaitFrame(what, () -> udpFrames(20, 0x66), match);
    }

    /** A tap: ButterKnife's listener ignores a second click until the looper has run once. */
    private static void click(Activity activity, int id) {
        idle();
        assertTrue("click on " + activity.getResources().getResourceEntryName(id) + " not handled",
                tap(activity.findViewById(id)));
    }

    /** Sticks: bytes 2 (right X), 3 (right Y), 4 (left Y), 5 (left X) of a 0x66 frame. */
    private static String sticks(byte[] f) {
        return u(f[2]) + "," + u(f[3]) + "," + u(f[4]) + "," + u(f[5]);
    }

    @Test
    public void settingsStoreHandAndReverseAndTheNextControlScreenSendsTheMirrorCommand() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, R.id.button_set);
        SettingActivity settings = (SettingActivity) openNext(welcome);
        SharedPreferences prefs = app.getSharedPreferences("share_data", 0);

        settings.findViewById(R.id.hand_check).performClick();
        settings.findViewById(R.id.reverse_check).performClick();
        assertTrue(prefs.getBoolean("hand", false));
        assertTrue(prefs.getBoolean("reverse", false));
        click(settings, R.id.left_hand);
        assertFalse(prefs.getBoolean("hand", true));
        click(settings, R.id.right_hand);
        assertTrue(prefs.getBoolean("hand", false));

        click(settings, R.id.go_help);
        HelpActivity help = (HelpActivity) openNext(settings);
        assertNotNull(((ImageView) help.findViewById(R.id.img_help)).getDrawable());
        click(help, R.id.back_btn);
        assertTrue(help.isFinishing());
        melratro.vison.com.ceshi.activity.HelpActivity gpsHelp =
                open(melratro.vison.com.ceshi.activity.HelpActivity.class);
        click(gpsHelp, R.id.back_btn);
        assertTrue(gpsHelp.isFinishing());

        click(settings, R.id.setting_back);
        assertTrue(settings.isFinishing());

        // The reverse box set MyApplication.isFirst: the next control screen sends {2} (not mirrored) once.
        drone.clearFrames();
        startControl(welcome);
        waitFor("mirror command", 5000, () -> !udpFrames(1, 2).isEmpty());
        assertFalse(((MyApplication) app).isFirst);

        // Language: Chinese is stored and the app restarts from the launcher.
        SettingActivity again = open(SettingActivity.class);
        click(again, R.id.language_zh);
        assertEquals(LanguageUtils.CHINESE, LanguageUtils.getLanguageType());
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                restart.getComponent());
        assertTrue(again.isFinishing());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void stickFramesCarryTheSticksTrimsAndFlags() throws Exception {
        ControlActivity control = startControl(open(WelcomeActivity.class));
        byte[] f = frame("neutral frame", x -> true);
        assertEquals(20, f.length);
        assertEquals(0x14, f[1]);
        assertEquals("128,128,128,128", sticks(f));
        assertEquals(0, f[6]);
        assertEquals(2, f[7]);
        byte sum = 0;
        for (int i = 2; i < 18; i++) {
            sum ^= f[i];
        }
        assertEquals(sum, f[18]);
        assertEquals((byte) 0x99, f[19]);

        // Right stick full right, left stick full down; speed 0 scales X by 0.3 around 128.
        View right = control.findViewById(R.id.rocker_right);
        View left = control.findViewById(R.id.rocker_left);
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth(), right.getHeight() / 2f);
        touch(left, MotionEvent.ACTION_DOWN, 0, left.getHeight() / 2f);
        touch(left, MotionEvent.ACTION_MOVE, left.getWidth() / 2f, left.getHeight());
        assertEquals("166,128,0,128", sticks(frame("sticks", x -> u(x[2]) != 128)));
        touch(left, MotionEvent.ACTION_MOVE, 0, left.getHeight() / 2f);
        assertEquals("166,128,128,89", sticks(frame("left X", x -> u(x[5]) != 128)));

        // Trims (the panels are shown as the trim button would: 4 steps up right, 2 down left).
        View trimRight = control.findViewById(R.id.trim_right);
        View trimLeft = control.findViewById(R.id.trim_left);
        trimRight.setVisibility(View.VISIBLE);
        trimLeft.setVisibility(View.VISIBLE);
        run(100);
        for (int i = 0; i < 4; i++) {
            touch(trimRight, MotionEvent.ACTION_DOWN, trimRight.getWidth() - 1, 1);
        }
        for (int i = 0; i < 2; i++) {
            touch(trimLeft, MotionEvent.ACTION_DOWN, 1, 1);
        }
        assertEquals("174,128,128,85", sticks(frame("trims", x -> u(x[5]) == 85)));

        // 360 roll: bit 3, armed by its button while a stick is at an edge.
        click(control, R.id.button_switch_video);
        frame("360 roll", x -> x[6] == 0x08);
        touch(right, MotionEvent.ACTION_UP, 0, 0);
        touch(left, MotionEvent.ACTION_UP, 0, 0);
        assertEquals("136,128,128,124", sticks(frame("released", x -> u(x[2]) == 136)));
    }

    @Test
    public void controlButtonsPulseFlagsSwitchModesAndSendGimbalFrames() throws Exception {
        ControlActivity control = startControl(open(WelcomeActivity.class));
        View tofly = control.findViewById(R.id.button_tofly);
        View toland = control.findViewById(R.id.button_toland);

        // Take-off: bit 0 for a second, then the land button replaces it; land does the reverse.
        click(control, R.id.button_tofly);
        frame("take-off", x -> (x[6] & 1) == 1);
        assertFalse(tofly.isEnabled());
        run(1000);
        frame("take-off reset", x -> x[6] == 0);
        assertEquals(View.GONE, tofly.getVisibility());
        assertEquals(View.VISIBLE, toland.getVisibility());
        click(control, R.id.button_toland);
        frame("land", x -> (x[6] & 1) == 1);
        run(1000);
        frame("land reset", x -> x[6] == 0);
        assertEquals(View.VISIBLE, tofly.getVisibility());
        assertEquals(View.GONE, toland.getVisibility());
        // Stop and calibration also reset after a second.
        click(control, R.id.button_stop);
        click(control, R.id.button_g_right);
        frame("stop + calibration", x -> x[6] == 6);
        run(1000);
        frame("stop reset", x -> x[6] == 0);
        assertTrue(control.findViewById(R.id.button_g_right).isEnabled());
        // No-head toggles.
        click(control, R.id.button_nohead);
        frame("no-head", x -> x[7] == 3);
        click(control, R.id.button_nohead);
        frame("no-head off", x -> x[7] == 2);

        // Trajectory pad replaces the right stick; it sets speed 1 (factor 0.6).
        click(control, R.id.button_guiji);
        View pad = control.findViewById(R.id.track_fly_tv);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.INVISIBLE, control.findViewById(R.id.rocker_right).getVisibility());
        run(100);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth(), 0);
        assertEquals("204,255,128,128", sticks(frame("pad", x -> u(x[3]) == 255)));
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth(), 0);
        click(control, R.id.button_guiji);
        assertEquals(View.VISIBLE, control.findViewById(R.id.rocker_right).getVisibility());
        // Zoom ends the pad; the next press opens it again.
        click(control, R.id.button_guiji);
        click(control, R.id.btn_zoom);
        click(control, R.id.btn_zoom);
        click(control, R.id.button_guiji);
        assertEquals(View.VISIBLE, pad.getVisibility());
        click(control, R.id.button_guiji);

        // Gimbal: the button shows the slider; a drag sends 5A 56 02 08 <step> <xor> over TCP.
        click(control, R.id.holder_up_down);
        View gimbal = control.findViewById(R.id.camera_up_down);
        assertEquals(View.VISIBLE, gimbal.getVisibility());
        run(100);
        touch(gimbal, MotionEvent.ACTION_DOWN, 10, 100);
        // A finger held still moves nothing.
        touch(gimbal, MotionEvent.ACTION_MOVE, 10, 100);
        touch(gimbal, MotionEvent.ACTION_MOVE, 10, 100);
        assertEquals((Object) field(gimbal, "center"), field(gimbal, "progress"));
        touch(gimbal, MotionEvent.ACTION_MOVE, 10, 140);
        int step = ((melratro.widget.VSollbar) gimbal).getPosition();
        waitFor("gimbal frame", 5000, () -> {
            for (byte[] t : tcpFrames(8)) {
                if (t.length == 6 && t[2] == 2 && u(t[4]) == step && t[5] == (2 ^ 8 ^ step)) {
                    return true;
                }
            }
            return false;
        });

        // Camera flip tells the drone {1}; VR splits the preview and marks its button.
        drone.clearFrames();
        click(control, R.id.button_rev);
        waitFor("flip command", 5000, () -> !udpFrames(1, 1).isEmpty());
        assertTrue(PlayInfo.mirror);
        click(control, R.id.button_3d);
        assertEquals(R.drawable.icon_vr_sel,
                shadowOf(control.findViewById(R.id.button_3d).getBackground()).getCreatedFromResId());

        click(control, R.id.button_back);
        assertTrue(control.isFinishing());
    }

    @Test
    public void speedLimitScalesTheRollChannelsAndTrimClamps() throws Exception {
        ControlActivity control = startControl(open(WelcomeActivity.class));
        View right = control.findViewById(R.id.rocker_right);
        View left = control.findViewById(R.id.rocker_left);
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth(), right.getHeight() / 2f);
        touch(left, MotionEvent.ACTION_DOWN, 0, left.getHeight() / 2f);
        click(control, R.id.button_speed);
        assertEquals("204,128,128,51", sticks(frame("speed 1", x -> u(x[2]) == 204)));
        click(control, R.id.button_speed);
        assertEquals("255,128,128,0", sticks(frame("speed 2", x -> u(x[2]) == 255)));
        // Full-scale sticks: trims clamp at 255 and 0.
        View trimRight = control.findViewById(R.id.trim_right);
        View trimLeft = control.findViewById(R.id.trim_left);
        trimRight.setVisibility(View.VISIBLE);
        trimLeft.setVisibility(View.VISIBLE);
        run(100);
        touch(trimRight, MotionEvent.ACTION_DOWN, trimRight.getWidth() - 1, 1);
        touch(trimLeft, MotionEvent.ACTION_DOWN, 1, 1);
        frame("clamped", x -> u(x[2]) == 255 && x[5] == 0);
        click(control, R.id.button_speed);
        assertEquals("168,128,128,87", sticks(frame("speed 0 again", x -> u(x[2]) == 168)));
        // A stick a little off centre falls in the dead zone (113..143 → 128).
        touch(right, MotionEvent.ACTION_MOVE, right.getWidth() / 2f + 5, right.getHeight() / 2f - 5);
        assertEquals("130,128,128,87", sticks(frame("dead zone", x -> u(x[2]) == 130)));
    }

    @Test
    public void rightHandSwapsTheThrottleAndPitchBytes() throws Exception {
        SharePreferenceHelp.getInstance(app).setBooleanValue("hand", true);
        ControlActivity control = startControl(open(WelcomeActivity.class));
        View right = control.findViewById(R.id.rocker_right);
        View left = control.findViewById(R.id.rocker_left);
        touch(left, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, 0);
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth() / 2f, right.getHeight());
        // Right hand: byte 3 is the left stick's Y, byte 4 the right stick's Y.
        assertEquals("128,255,0,128", sticks(frame("right hand", x -> u(x[3]) != 128)));
    }
}
