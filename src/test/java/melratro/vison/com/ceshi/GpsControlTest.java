/*
 * Drives the GPS-line screens under Robolectric in landscape, from the splash and welcome screens
 * to the control activity. It checks the UDP control frames and TCP frames the app sends to the
 * simulated `drone`, and how the screen reacts to TCP telemetry built with `tel`. Most tests go
 * through `startGps`, which grants permissions, passes the splash, presses Start and waits for the
 * first settings frame (type 0x06). The `control` field keeps the opened screen so the `@After`
 * method can acknowledge the settings and wait for the static `SettingPW.sendSetThread` to clear.
 * `ctrl` clears the recorded frames before waiting, so it only matches frames sent after the call;
 * `tcp` searches every frame recorded so far.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.base.BaseApplication;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import melratro.vison.com.ceshi.activity.CoursesActivity;
import melratro.vison.com.ceshi.activity.GuideActicity;
import melratro.vison.com.ceshi.activity.HelpActivity;
import melratro.vison.com.ceshi.activity.LiHuangControlActivity;
import melratro.vison.com.ceshi.activity.PlaneRecordActivity;
import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import melratro.vison.com.ceshi.utils.SettingSPUtils;
import melratro.vison.com.ceshi.widget.SettingPW;
import melratro.vison.com.ceshi.widget.SurroundDialog;
import photoalbum.activity.MediaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GPS line: welcome screen, sticks, telemetry, settings, map, follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GpsControlTest extends TestSupport {

    private LiHuangControlActivity control;

    /** The settings sender is shared (static) and outlives the screen: end it before the next test. */
    @After
    public void endSettingsSender() throws Exception {
        // With no control screen no sender was started, and a null thread means the sender has
        // already ended, for example after a test acknowledged the settings itself.
        if (control != null && SettingPW.sendSetThread != null) {
            // The settings test shows the sender repeating until the plane answers, so
            // acknowledging is what lets the thread finish and clear the static field.
            acknowledgeSettings();
            waitFor("settings sender to end", 5000, () -> SettingPW.sendSetThread == null);
        }
    }

    // ---- welcome screen ----

    @Test
    public void welcomeScreenOpensEachScreenAndStartsControl() throws Exception {
        // With the firmware version cleared, the text holds only the app version line; once a
        // version is set, 500 ms of scheduler time is enough for the screen to append it as a
        // second line.
        PlayInfo.firmwareVer = "";
        shadowOf(app).grantPermissions(GPS_PERMISSIONS);
        Activity guide = open(GuideActicity.class);
        // The splash moves on after a timer; advancing the clock 3 s lets `openNext` pick up the
        // welcome screen it started.
        run(3000);
        Activity welcome = openNext(guide);
        assertTrue(welcome instanceof WelcomeGpsActivity);
        TextView version = welcome.findViewById(R.id.version_tv);
        assertEquals("app ver: 1.1.7", version.getText().toString());
        PlayInfo.firmwareVer = "FW9";
        run(500);
        assertEquals("app ver: 1.1.7\nfirmware ver: FW9", version.getText().toString());
        assertEquals(4, ((ViewPager) welcome.findViewById(R.id.welcome_vp)).getAdapter().getCount());

        // `clickNext` taps a button and returns the class name of the activity it started, failing
        // if nothing was started.
        assertEquals(HelpActivity.class.getName(), clickNext(welcome, R.id.button_help));
        assertEquals(PlaneRecordActivity.class.getName(), clickNext(welcome, R.id.button_record));
        assertEquals(CoursesActivity.class.getName(), clickNext(welcome, R.id.button_courses));
        // With a browser present the courses page opens there.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://courses.example/v/smrc/smrc.html")), browser);
        tap(welcome.findViewById(R.id.button_courses));
        Intent view = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MediaActivity.class.getName(), clickNext(welcome, R.id.button_media));

        // Start with permissions already granted goes straight to the control screen; afterwards
        // the save directory must exist and its path must end with a slash.
        control = (LiHuangControlActivity) pressStart(welcome);
        assertTrue(new File(BaseApplication.SAVE_PATH).isDirectory());
        assertTrue(BaseApplication.SAVE_PATH.endsWith("/"));
    }

    @Test
    public void refusedPermissionsShowToastAndStay() throws Exception {
        // Permissions are not granted here, so the click makes RxPermissions add its headless
        // request fragment, found by its tag.
        Activity welcome = open(WelcomeGpsActivity.class);
        welcome.findViewById(R.id.button_start).performClick();
        idle();
        android.app.Fragment asker = welcome.getFragmentManager().findFragmentByTag(RxPermissions.FRAGMENT_TAG);
        assertNotNull("no permission request", asker);
        int[] denied = new int[GPS_PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The test answers the request itself, reporting every requested permission as denied.
        asker.onRequestPermissionsResult(42, GPS_PERMISSIONS, denied);
        idle();
        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        // Drains every intent the welcome screen started; none may target the control activity,
        // and intents without a component compare as null.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertFalse(LiHuangControlActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    // ---- sticks ----

    @Test
    public void sticksAndButtonsGoIntoControlFrames() throws Exception {
        startGps();
        // While the settings are sent, no stick frames go out.
        assertNotNull("control thread not started", field(control, "sendControlThread"));
        // Fifteen rounds of 20 ms scheduler time plus 20 ms real sleep; the real sleep gives the
        // background sending thread time to run, and no control frame may appear while the
        // settings are unacknowledged.
        for (int i = 0; i < 15; i++) {
            run(20);
            Thread.sleep(20);
        }
        assertTrue(udpFrames(14, 0x5A).isEmpty());
        // Acknowledging the settings is what lets stick frames start.
        acknowledgeSettings();

        // `ctrl` also requires `check(f, 13)` on each frame, so every frame below has passed the
        // check at byte 13.
        byte[] rest = ctrl("rest frame", f -> true);
        assertEquals(0x10, rest[2]);
        assertEquals(0x02, rest[3]);
        assertEquals(0, rest[4]);
        assertEquals((byte) 0x80, rest[8]);
        assertEquals(15, rest[11]);

        // The control button shows the sticks, which are hidden until then.
        click(R.id.button_control);
        View left = control.findViewById(R.id.rocker_left);
        View right = control.findViewById(R.id.rocker_right);
        assertEquals(View.VISIBLE, left.getVisibility());
        touch(left, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, 0);           // throttle full up
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth(), right.getHeight() / 2f); // full right
        // Waits for throttle and right X both at 0xFF; byte 6 staying 0x7F shows the untouched
        // axis remains centred, and bit 0 of byte 12 is set while the sticks are held.
        byte[] moved = ctrl("stick frame", f -> f[5] == (byte) 0xFF && f[7] == (byte) 0xFF);
        assertEquals(0x7F, moved[6]);
        assertEquals(1, moved[12] & 1);
        touch(left, MotionEvent.ACTION_UP, left.getWidth() / 2f, 0);
        touch(right, MotionEvent.ACTION_UP, right.getWidth(), right.getHeight() / 2f);
        ctrl("sticks back to rest", f -> f[5] == 0x7F && f[7] == 0x7F && f[8] == (byte) 0x80);

        // Take-off, land and unlock are one-second pulses.
        click(R.id.button_fly);
        click(R.id.button_land);
        click(R.id.unlock_btn);
        assertFalse(control.findViewById(R.id.button_fly).isEnabled());
        ctrl("pulses on", f -> (f[4] & 3) == 3 && (f[12] & 0x80) != 0);
        ctrl("pulses off", f -> (f[4] & 3) == 0 && (f[12] & 0x80) == 0);
        assertTrue(control.findViewById(R.id.button_fly).isEnabled());
        assertTrue(control.findViewById(R.id.button_land).isEnabled());

        // Go-home toggles bit 2 of byte 4 on each press instead of pulsing.
        click(R.id.button_fly_back);
        ctrl("go home on", f -> (f[4] & 4) != 0);
        click(R.id.button_fly_back);
        ctrl("go home off", f -> (f[4] & 4) == 0);

        // Surround asks for a radius.
        click(R.id.button_cycle);
        // `find` returns the dialog's `EditText` and `Button`; the radius typed there (40) appears
        // in byte 11, and surround sets bit 1 of byte 12.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SurroundDialog);
        EditText radius = find(dialog.getWindow().getDecorView(), EditText.class);
        Button ok = find(dialog.getWindow().getDecorView(), Button.class);
        radius.setText("40");
        ok.performClick();
        assertFalse(dialog.isShowing());
        ctrl("surround on", f -> f[11] == 40 && (f[12] & 2) != 0);
        click(R.id.button_cycle);
        ctrl("surround off", f -> (f[12] & 2) == 0);
    }

    // ---- telemetry ----

    @Test
    public void telemetryChangesTextsIconsAndStoredPosition() throws Exception {
        startGps();
        // lon 113.9, lat 22.5, GPS level 2, heading 300
        drone.sendTcp(tel(0x01, 0xC0, 0xC2, 0xE3, 0x43, 0x40, 0x3A, 0x69, 0x0D, 2, 0x01, 0x2C, 0, 0));
        // The text frame is sent last, so once its status shows, the earlier frames on the same
        // connection have been handled and the other views can be asserted at once.
        drone.sendTcp(tel(0x00, 0x50, 0x20, 0x81));
        drone.sendTcp(tel("GPS OK"));
        TextView status = control.findViewById(R.id.gps_text);
        waitFor("status text", 5000, () -> "GPS OK".equals(status.getText().toString()));
        assertEquals("9", text(R.id.gps_hint));
        assertEquals(5, ((ImageView) control.findViewById(R.id.button_plane_power)).getDrawable().getLevel());
        assertEquals(R.drawable.icon_unlock_press, background(R.id.unlock_btn));

        drone.sendTcp(tel(0x0b, 3)); // take-off
        // distance 30.0, height 40.0, speed 5.5, vertical speed -1.2
        drone.sendTcp(tel(0x02, 0x2C, 0x01, 0x90, 0x01, 0x37, 0x00, 0xF4, 0xFF));
        waitFor("distance text", 5000, () -> "D:30.0".equals(text(R.id.distance_text)));
        assertEquals("H:40.0", text(R.id.height_text));
        // The straight-line distance follows from distance and height: sqrt(30² + 40²) = 50.0.
        assertEquals("SL:50.0", text(R.id.line_text));
        assertEquals("DS:5.5", text(R.id.ds_text));
        assertEquals("VS:-1.2", text(R.id.vs_text));
        // The map's `flyMarker` is read by reflection to confirm the position frame reached the
        // map.
        LngLat fly = (LngLat) field(control.findViewById(R.id.custom_mapview), "flyMarker");
        assertEquals(113.9, fly.getLongitude(), 1e-4);

        drone.sendTcp(tel(0x0b, 2)); // normal stop
        // The position is only stored after the stop state, so the wait polls until the stored
        // latitude is no longer the default 0.
        SharedPreferences settings = app.getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
        waitFor("stored position", 5000, () -> settings.getFloat("plane_lat", 0) != 0);
        assertEquals(22.5f, settings.getFloat("plane_lat", 0), 1e-4f);
        assertEquals(113.9f, settings.getFloat("plane_lon", 0), 1e-4f);
    }

    @Test
    public void telemetryRules() throws Exception {
        startGps();
        // Acknowledged here so the settings sender ends early and stick frames can be matched
        // later in this test.
        acknowledgeSettings();
        // Distances from 100 count twice past 100; small negative heights show as 0.
        drone.sendTcp(tel(0x02, 0xDC, 0x05, 0xF1, 0xFF, 0, 0, 0, 0));
        waitFor("distance", 5000, () -> "D:200.0".equals(text(R.id.distance_text)));
        assertEquals("H:0.0", text(R.id.height_text));
        // With the height shown as 0, the straight-line distance equals the ground distance:
        // sqrt(200² + 0²) = 200.0.
        assertEquals("SL:200.0", text(R.id.line_text));

        // With the remote's supply under 2.5 V its low-voltage warning reads "not connected".
        drone.sendTcp(tel(0x00, 0x30, 0x10, 0x00));
        drone.sendTcp(tel("Remote control low voltage"));
        // The status string is replaced by `control_unconnected`; the unlock icon and power level
        // fall back to their normal and 0 states in the same frame.
        waitFor("status text", 5000, () -> app.getString(R.string.control_unconnected).equals(text(R.id.gps_text)));
        assertEquals(R.drawable.icon_unlock_normal, background(R.id.unlock_btn));
        assertEquals(0, ((ImageView) control.findViewById(R.id.button_plane_power)).getDrawable().getLevel());

        // Only the plane's surround bit going from 1 to 0 ends a surround the user turned on.
        click(R.id.button_cycle);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        drone.sendTcp(tel(0x00, 0x50, 0x20, 0x00));
        drone.sendTcp(tel("steady"));
        waitFor("status text", 5000, () -> "steady".equals(text(R.id.gps_text)));
        ctrl("surround still on", f -> (f[12] & 2) != 0);
        assertEquals(R.drawable.icon_cycle_press, background(R.id.button_cycle));
        // A frame with 0x02 followed by one with 0x00 is the one-to-zero transition; the single
        // 0x00 frame before it left surround on.
        drone.sendTcp(tel(0x00, 0x50, 0x20, 0x02));
        drone.sendTcp(tel(0x00, 0x50, 0x20, 0x00));
        waitFor("cycle icon reset", 5000, () -> background(R.id.button_cycle) == R.drawable.icon_cycle_normal);
        ctrl("surround off", f -> (f[12] & 2) == 0);
    }

    // ---- settings ----

    @Test
    public void settingsAreSentUntilAcknowledgedThenStored() throws Exception {
        startGps();
        // The first settings frame carries the default altitude 30 in byte 4, the same value
        // storage reports before any acknowledgement.
        byte[] first = tcpFrames(0x06).get(0);
        assertEquals(12, first.length);
        assertEquals(30, first[4]);
        assertEquals(0x2F, first[7]);

        click(R.id.button_fly_setting);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View pw = popup.getContentView();
        View novice = pw.findViewById(R.id.novice_switch);
        SeekBar altitude = pw.findViewById(R.id.altitude_sb);
        SeekBar back = pw.findViewById(R.id.return_sb);
        // The altitude bar stays disabled while novice mode is on.
        assertFalse(altitude.isEnabled());
        // Leaving novice mode asks first; "no" keeps it.
        novice.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(((android.widget.Switch) novice).isChecked());
        novice.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(altitude.isEnabled());
        // Bars are offset by 10: altitude progress 90 shows and sends 100, and return progress 50
        // sends 60 in byte 6.
        assertEquals(120 - 10, altitude.getMax());
        altitude.setProgress(90);
        back.setProgress(50);
        assertEquals("100", ((TextView) pw.findViewById(R.id.altitude_tv)).getText().toString());
        pw.findViewById(R.id.save_btn).performClick();

        // The sender repeats until the plane answers; nothing is stored before that.
        byte[] sent = tcp("settings frame", 0x06, f -> f[4] == 100);
        assertEquals(60, sent[6]);
        assertEquals((byte) 250, sent[5]);      // the one-byte distance stops at 250
        assertEquals(0x20, sent[7]);
        assertEquals((byte) 0xD0, sent[9]);     // 2000, low byte first
        assertEquals(0x07, sent[10]);
        assertTrue(check(sent, 11));
        SettingSPUtils stored = new SettingSPUtils(app);
        // Storage still holds the default until the plane acknowledges.
        assertEquals(30, stored.getFlyAltitude());
        acknowledgeSettings();
        // The acknowledgement both stores the values and dismisses the popup.
        waitFor("stored", 5000, () -> stored.getFlyAltitude() == 100 && !popup.isShowing());
        assertEquals(60, stored.getFlyReturn());
        assertEquals(2000, stored.getDistance());
        assertFalse(stored.isNovice());
        waitFor("settings sender to end", 5000, () -> SettingPW.sendSetThread == null);

        // Reopened, the bars show the stored values (return height too); reverse and VR are kept at once.
        click(R.id.button_fly_setting);
        assertEquals(50, back.getProgress());
        assertEquals(90, altitude.getProgress());
        boolean mirror = PlayInfo.mirror;
        // The reverse switch stores the choice and flips `PlayInfo.mirror` at once; the test
        // restores the static flag so later tests start from the same state.
        pw.findViewById(R.id.rev_switch).performClick();
        assertTrue(stored.isReverse());
        assertEquals(!mirror, PlayInfo.mirror);
        PlayInfo.mirror = mirror;
        android.widget.Switch vr = pw.findViewById(R.id.vr_switch);
        vr.performClick();
        assertTrue(vr.isChecked());
        assertTrue(stored.isVR());

        // The plane asks for the settings: they are sent again.
        drone.clearFrames();
        drone.sendTcp(tel(0x0b, 1));
        tcp("resent settings", 0x06, f -> f[4] == 100 && f[6] == 60);
    }

    // ---- map ----

    @Test
    public void mapTapsBecomeWaypointFramesUntilStatus() throws Exception {
        startGps();
        click(R.id.button_flight_line);
        // Advancing the scheduler lets the map lay out so its width and height are positive before
        // tapping.
        run(50);
        CustomMapView map = control.findViewById(R.id.custom_mapview);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.VISIBLE, control.findViewById(R.id.button_send).getVisibility());
        int w = map.getWidth();
        int h = map.getHeight();
        assertTrue(w > 0 && h > 0);
        tap(map, w / 4f, h / 4f);
        tap(map, w / 2f, h / 2f);
        tap(map, 3 * w / 4f, h / 4f);
        tap(map, w / 4f, 3 * h / 4f);
        // Four taps then delete-last leave three points; satellite mode sets the map's `mapType`
        // to 1.
        click(R.id.button_delete_last);
        List<LngLat> points = map.getAllLngLat();
        assertEquals(3, points.size());
        click(R.id.button_satellite);
        assertEquals(1, (int) field(map, "mapType"));

        click(R.id.button_send);
        // Waypoint frames repeat, so waiting for two shows the sender loops until answered.
        waitFor("repeated waypoint frames", 5000, () -> tcpFrames(0x0A).size() >= 2);
        byte[] f = tcpFrames(0x0A).get(0);
        // 5 header bytes, 8 per point and 1 check byte: 5 + 8 × 3 + 1 = 30; byte 4 is the point
        // count.
        assertEquals(6 + 8 * 3, f.length);
        assertEquals(3, f[4]);
        for (int i = 0; i < 3; i++) {
            // Each point is longitude then latitude as little-endian ints of degrees × 10⁷, e.g.
            // 113.9° becomes 1139000000.
            assertEquals((int) (points.get(i).getLongitude() * 1e7), leInt(f, 5 + 8 * i));
            assertEquals((int) (points.get(i).getLatitude() * 1e7), leInt(f, 9 + 8 * i));
        }
        assertTrue(check(f, f.length - 1));

        // The plane marker follows the reported position.
        drone.sendTcp(tel(0x01, 0xC0, 0xC2, 0xE3, 0x43, 0x40, 0x3A, 0x69, 0x0D, 2, 0x01, 0x2C, 0, 0));
        waitFor("plane marker", 5000, () -> field(map, "plane") != null);
        assertEquals(22.5, ((LngLat) field(map, "plane")).getLatitude(), 1e-4);
        // The position frame sets the map's plane marker and its heading, here 300°.
        assertEquals(300f, (float) field(map, "planeAngle"), 0);

        drone.sendTcp(tel(0x08, 1));
        // A waypoint status frame ends the sender and clears the static thread field; the frame
        // count then stays the same over 800 ms.
        waitFor("waypoint status", 5000, () -> LiHuangControlActivity.liHuangSendPointThread == null);
        assertEquals(app.getString(R.string.receives_data), ShadowToast.getTextOfLatestToast());
        int count = tcpFrames(0x0A).size();
        Thread.sleep(800);
        assertEquals(count, tcpFrames(0x0A).size());
        // Delete clears every point, unlike delete-last.
        click(R.id.button_delete);
        assertTrue(map.getAllLngLat().isEmpty());
    }

    // ---- follow me ----

    @Test
    public void followSendsPhonePositionOnlyWithGoodAccuracy() throws Exception {
        startGps();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix with 30 m accuracy is refused with a weak-signal toast, and no follow frame
        // appears within 700 ms.
        shadowOf(lm).simulateLocation(location(22.25, 113.75, 30));
        idle();
        click(R.id.button_follow);
        assertEquals(app.getString(R.string.weak_satellite_signal), ShadowToast.getTextOfLatestToast());
        Thread.sleep(700);
        assertTrue(tcpFrames(0x0C).isEmpty());

        run(1000);
        // The same position with 5 m accuracy is accepted.
        shadowOf(lm).simulateLocation(location(22.25, 113.75, 5));
        idle();
        click(R.id.button_follow);
        byte[] f = tcp("follow frame", 0x0C, x -> true);
        assertEquals(13, f.length);
        // 13 bytes: longitude 113.75 × 10⁷ = 1137500000 at bytes 4–7, latitude 222500000 at 8–11,
        // check at 12.
        assertEquals(1137500000, leInt(f, 4));
        assertEquals(222500000, leInt(f, 8));
        assertTrue(check(f, 12));
        // A second press stops following; after 600 ms to settle, the count must not grow over 800
        // ms.
        click(R.id.button_follow);
        Thread.sleep(600);
        int count = tcpFrames(0x0C).size();
        Thread.sleep(800);
        assertEquals(count, tcpFrames(0x0C).size());
    }

    // ---- helpers ----

    /** Splash → GPS welcome → Start (permissions granted) → control screen; its first settings frame sent. */
    private void startGps() throws Exception {
        // Permissions are granted before Start so no request fragment appears and the control
        // screen opens directly.
        shadowOf(app).grantPermissions(GPS_PERMISSIONS);
        Activity guide = open(GuideActicity.class);
        run(3000);
        control = (LiHuangControlActivity) pressStart(openNext(guide));
        waitFor("settings frame", 5000, () -> !tcpFrames(0x06).isEmpty());
    }

    /**
     * Asserts that a start was recorded before reading its component, so a click that opened
     * nothing fails with a message.
     */
    private String clickNext(Activity from, int id) {
        tap(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next.getComponent().getClassName();
    }

    /**
     * Uses `tap` from `TestSupport` on the current control screen.
     */
    private void click(int id) {
        tap(control.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        return shadowOf(control.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Little-endian read; each `& 0xff` stops sign extension, since 0xD0 as a Java byte would
     * otherwise add -48 and set the upper bits.
     */
    private static int leInt(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
    }

    /** Waits for a control frame, received after this call, that matches. */
    private byte[] ctrl(String what, Predicate<byte[]> p) throws Exception {
        // Clearing first means an older matching frame cannot satisfy the wait.
        drone.clearFrames();
        // A frame counts only if the caller's predicate holds and `check` passes at byte 13.
        return awaitFrame(what, () -> udpFrames(14, 0x5A), f -> p.test(f) && check(f, 13));
    }

    private byte[] tcp(String what, int type, Predicate<byte[]> p) throws Exception {
        // Unlike `ctrl`, frames recorded before the call are searched too.
        return awaitFrame(what, () -> tcpFrames(type), p);
    }

    /**
     * A full down/up pair at one point, then idle so work posted by the view runs before the test
     * continues.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static Location location(double lat, double lon, float accuracy) {
        // The fix is stamped with the current wall and elapsed clocks so it carries a fresh time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }
}
