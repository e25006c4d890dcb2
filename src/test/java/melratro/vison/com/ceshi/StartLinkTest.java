/*
 * Robolectric tests that run the app against a DroneSim drone on the loopback ports that
 * TestSupport sets up. Inbound TCP packets go through the app's parser, and each AnalysisListener
 * callback is recorded as a type:hex string in events. The frames the drone receives back are
 * compared with CODE_REQUESTS. The other tests cover splash timing, asset copying at boot, the log
 * list opened by tapping the version text, the drone welcome buttons and a refused permission
 * request.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.ws.maplibrary.CustomMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dronesim.DroneSim;
import melratro.vison.com.ceshi.activity.GuideActicity;
import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.drone.activity.ControlActivity;
import melratro.vison.com.ceshi.drone.activity.SettingActivity;
import melratro.vison.com.ceshi.drone.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the drone link, the log list and the drone welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLinkTest extends TestSupport {

    /**
     * The eight frames, compared in order, that the app must send once after the first inbound
     * packet. codeRequests() turns received frames into hex strings so List.equals compares them
     * by content and order, which also makes it check the count.
     */
    private static final List<String> CODE_REQUESTS = Arrays.asList(
            "5A5602040107", "5A56030401090F", "5A5602040107", "5A56030401090F",
            "5A5602040107", "5A56030401090F", "5A5602040107", "5A56030401090F");

    /**
     * Holds one type:hex entry per listener callback. It is synchronized because waitFor polls it
     * while the app's own threads keep running and may add to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Concatenates the frames in order so that one TCP send carries several of them. For example,
     * join({1,2},{3}) grows the array to 2, then to 3, and copies {3} in at offset 2. With no
     * parts it returns an empty array.
     */
    private static byte[] join(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + part.length);
            System.arraycopy(part, 0, all, at, part.length);
        }
        return all;
    }

    /**
     * Replaces the app's listener, so it must be called before any packet is sent or the early
     * events are lost. A null value is recorded as the text "null".
     */
    private void listen() {
        MyApplication.getInstance().setAnalysisListener(new AnalysisListener() {
            @Override
            public void data(int type, byte[] value) {
                events.add(type + ":" + (value == null ? "null" : DroneSim.hex(value)));
            }
        });
    }

    /**
     * Hex strings rather than byte arrays, because byte[] equality is identity.
     */
    private List<String> codeRequests() {
        List<String> hex = new ArrayList<>();
        for (byte[] frame : drone.tcpFrames()) {
            hex.add(DroneSim.hex(frame));
        }
        return hex;
    }

    @Test
    public void bootCopiesAssetsAndModel16SplashOpensDroneWelcome() throws Exception {
        String[] music = app.getAssets().list("music");
        assertTrue(music.length > 0);
        for (String name : music) {
            assertTrue("music not copied: " + name, new File(app.getFilesDir(), "music/" + name).isFile());
        }
        // The copied model file must be exactly as long as the asset's readable length.
        assertEquals(app.getAssets().open("hand/hand_model.txt").available(),
                new File(app.getFilesDir(), "hand/hand_model.txt").length());

        // These statics outlive a test, so they are cleared to make the assertions depend on this
        // packet alone.
        MyApplication.customerInfo = null;
        BaseApplication.droneEnum = null;
        // This differs from the packet in the next test only at byte 4, which makes this one a
        // customer-info record.
        drone.sendTcp(DroneSim.parseHex("FFFE0A060510 01FF0000"));
        waitFor("customer info", 5000, () -> MyApplication.customerInfo != null);
        assertEquals(16, MyApplication.customerInfo.getModel());

        GuideActicity guide = open(GuideActicity.class);
        // Together these bracket the 3 s splash delay: nothing has started at 2800 ms, and the
        // next screen has started by 3100 ms.
        run(2800);
        assertNull("opened before 3 s", shadowOf(guide).peekNextStartedActivity());
        run(300);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashWithoutCustomerInfoOpensGpsWelcome() throws Exception {
        MyApplication.customerInfo = null;
        BaseApplication.droneEnum = null;
        // FF FE .. 06 but byte 4 is not 05: not a customer-info record, even with model byte 16.
        drone.sendTcp(DroneSim.parseHex("FFFE0A060410 01FF0000"));
        // Waiting for the code requests proves the packet was parsed. Without it, the assertNull
        // below could pass only because parsing had not happened yet.
        waitFor("code requests after the first packet", 5000, () -> drone.tcpFrames().size() >= 8);
        assertNull(MyApplication.customerInfo);

        GuideActicity guide = open(GuideActicity.class);
        run(3100);
        assertEquals(WelcomeGpsActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashLeftBeforeThreeSecondsOpensNothing() {
        ActivityController<GuideActicity> splash = Robolectric.buildActivity(GuideActicity.class).setup();
        run(1000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        run(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void telemetryFlyControlCodeRequestsAndUdpReachTheApp() throws Exception {
        listen();
        run(200);
        // The code requests are triggered by inbound data, not by the connection alone.
        assertEquals("code requests before any packet", 0, drone.tcpFrames().size());

        // Two frames in one packet: hand check (215/216/4031) and trims (4027).
        drone.sendTcp(join(tel(0x00, 0x11, 0x22, 0x33), tel(0x05, 0x01, 0x02, 0x03, 0x04)));
        waitFor("telemetry events", 5000, () -> events.size() >= 4);
        waitFor("code requests", 5000, () -> drone.tcpFrames().size() >= 8);
        // The type 00 frame yields three one-byte events, and the type 05 frame yields one event
        // with its whole payload. Order is kept across both frames of the packet.
        assertEquals(Arrays.asList("215:11", "216:22", "4031:33", "4027:01020304"), events);
        assertEquals(CODE_REQUESTS, codeRequests());

        // Fly-control packet: 0x66, 10 bytes; bytes 1 and 2 go out under 215.
        events.clear();
        drone.sendTcp(DroneSim.parseHex("66ABCD00000000000000"));
        waitFor("fly control event", 5000, () -> events.size() >= 1);
        assertEquals(Collections.singletonList("215:ABCD"), events);
        run(300);
        // A second packet and 300 ms more still leave exactly the eight frames, so the requests go
        // out once and not once per packet.
        assertEquals("code requests run once", CODE_REQUESTS, codeRequests());

        // UDP: the drone answers the app's datagram and the app sees it.
        CustomMapView.showCircle = false;
        MyApplication.getInstance().requestPlaneType();
        // Exactly one datagram one byte long starting with 0x30 must reach the drone before it
        // answers.
        waitFor("plane type request", 5000, () -> udpFrames(1, 0x30).size() == 1);
        drone.sendUdp(new byte[]{0x01, 0x02});
        waitFor("UDP data seen", 5000, () -> CustomMapView.showCircle);
        assertTrue(BaseApplication.isDeviceConnected());
    }

    @Test
    public void badCheckAndTruncatedFramesAreSkippedHeaderDigitsInPayloadCutNothing() throws Exception {
        listen();
        byte[] bad = tel(0x00, 0x11, 0x22, 0x33);
        // Flips the lowest bit of the XOR check byte, so this frame fails its check.
        bad[bad.length - 1] ^= 0x01;
        // Declares 9 bytes after the header but the next frame starts after 3.
        byte[] truncated = {0x5A, 0x60, 0x09, 0x05, 0x01};
        // Only the third frame is valid. The parser must drop the bad-check and truncated frames
        // without eating the good one that follows.
        drone.sendTcp(join(bad, truncated, tel(0x05, 0x07, 0x08)));
        waitFor("the good frame", 5000, () -> events.size() >= 1);
        // Gives late events from the dropped frames time to appear before the exact comparison.
        run(300);
        assertEquals(Collections.singletonList("4027:0708"), events);

        // Header digits inside a payload, byte-aligned (5A 60) or across bytes (05 A6 01).
        events.clear();
        // Each frame must still produce one event with its payload intact, so the parser takes the
        // length byte rather than any header-looking bytes inside a payload.
        drone.sendTcp(join(tel(0x05, 0x5A, 0x60, 0x01), tel(0x05, 0x05, 0xA6, 0x01)));
        waitFor("both frames", 5000, () -> events.size() >= 2);
        assertEquals(Arrays.asList("4027:5A6001", "4027:05A601"), events);
    }

    @Test
    public void versionTappedQuicklyOpensLogList() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        TextView version = welcome.findViewById(R.id.version_tv);
        // The first tap only starts the count; the list opens on the fifth quick tap after it.
        for (int i = 0; i < 6; i++) {
            assertTrue(tap(version));
        }
        Activity logs = openNext(welcome);
        assertTrue(logs instanceof LogListActivity);
        // The log list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) logs.findViewById(android.R.id.content)).getChildAt(0);
        ListAdapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(String.valueOf(adapter.getItem(i)));
        }
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.endsWith(" APP Version:1.1.7")));
        // The adapter has data, and the list has also laid out rows.
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void droneWelcomeFirmwareStartSetAndCali() throws Exception {
        // Set before the screen opens so the version text can show it. SAVE_PATH is nulled so that
        // Start has to set it.
        PlayInfo.firmwareVer = "9.8.7";
        BaseApplication.SAVE_PATH = null;
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Lets the firmware readout handler run at least once.
        run(800);
        TextView version = welcome.findViewById(R.id.version_tv);
        assertTrue(version.getText().toString(), version.getText().toString().contains("firmware ver: 9.8.7"));

        assertTrue(tap(welcome.findViewById(R.id.button_set)));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // Granting up front lets Start proceed without a permission dialog.
        shadowOf(app).grantPermissions(DRONE_PERMISSIONS);
        assertTrue(tap(welcome.findViewById(R.id.button_start)));
        assertEquals(ControlActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Start must have set SAVE_PATH as an existing directory path that ends in a slash.
        assertTrue(BaseApplication.SAVE_PATH, BaseApplication.SAVE_PATH.endsWith("/"));
        assertTrue(new File(BaseApplication.SAVE_PATH).isDirectory());

        // Cali starts its sender: the drone receives its (emptied) datagrams.
        assertTrue(tap(welcome.findViewById(R.id.button_cali)));
        // Three or more datagrams show the sender keeps running, and each one arrives with length
        // zero.
        waitFor("cali datagrams", 5000, () -> drone.udpFrames().size() >= 3);
        for (byte[] datagram : drone.udpFrames()) {
            assertEquals(0, datagram.length);
        }

        // The firmware readout loop ends with the screen.
        ActivityController<WelcomeActivity> closed = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Read through reflection before the screen is destroyed. After destruction the handler
        // must hold no pending message 1701.
        Handler readout = field(closed.get(), "myHandler");
        closed.pause().stop().destroy();
        assertFalse(readout.hasMessages(1701));
    }

    @Test
    public void refusedStartPermissionShowsToastAndStartStaysUsable() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertTrue(tap(welcome.findViewById(R.id.button_start)));
        // The permission request lives in a fragment tagged RxPermissions, and its absence means
        // Start asked for nothing.
        Fragment asker = welcome.getFragmentManager().findFragmentByTag("RxPermissions");
        assertTrue("no permission request", asker != null);
        int[] denied = new int[DRONE_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers every requested permission as denied, as the system would after a refusal.
        asker.onRequestPermissionsResult(42, DRONE_PERMISSIONS, denied);
        // Runs what the denial posted, including the toast.
        idle();
        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        // Drains every started intent, and none may name a component, so no screen was opened.
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // After a refusal, Start must stay enabled so the user can try again.
        assertTrue("Start cannot be tapped again", welcome.findViewById(R.id.button_start).isEnabled());
    }
}
