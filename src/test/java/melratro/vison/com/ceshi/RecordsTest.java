/*
 * Robolectric tests that reach the GPS control screen through Start on WelcomeGpsActivity and feed
 * it telemetry frames over the drone helper's TCP line. They then check flight records in
 * FlightDao, the list and totals on PlaneRecordActivity, and positions kept in the plane_sp
 * preferences and shown by SeekPlaneActivity. Frames are built with tel from a type byte and a
 * payload: status, telemetry and position build one type each. The welcome field keeps a single
 * welcome screen per test, so each startControl presses Start on that same screen again.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import melratro.vison.com.ceshi.activity.LiHuangControlActivity;
import melratro.vison.com.ceshi.activity.PlaneRecordActivity;
import melratro.vison.com.ceshi.activity.SeekPlaneActivity;
import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seek plane and flight records, fed by the GPS control screen's telemetry from the drone
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RecordsTest extends TestSupport {

    /**
     * Type 0x0b frame. In these tests action 3 starts a flight, 2 stops it and 8 is the emergency
     * stop.
     */
    private static byte[] status(int action) {
        return tel(0x0b, action);
    }

    /** Distance, height, speed in tenths (little-endian shorts), vertical speed 0. */
    private static byte[] telemetry(int d, int h, int s) {
        // Example: d = 300 sends bytes 0x2C and 0x01, which the screen shows as D:30.0. The high
        // bytes are not masked, so values must fit in 16 bits.
        return tel(0x02, d & 0xff, d >> 8, h & 0xff, h >> 8, s & 0xff, s >> 8, 0, 0);
    }

    /** Position frame: lon/lat as little-endian ints of degrees * 1e7, GPS level, heading. */
    private static byte[] position(int lon, int lat) {
        // Example: lon 1139000000 stands for 113.9 degrees. Unsigned >>> 24 keeps the top byte
        // within 0..255 for any int.
        return tel(0x01, lon & 0xff, (lon >> 8) & 0xff, (lon >> 16) & 0xff, lon >>> 24,
                lat & 0xff, (lat >> 8) & 0xff, (lat >> 16) & 0xff, lat >>> 24, 2, 0x01, 0x2C, 0, 0);
    }

    private WelcomeGpsActivity welcome;

    /** The GPS control screen as the user reaches it: Start on the welcome screen, granted. */
    private LiHuangControlActivity startControl() throws Exception {
        // Permissions are granted and the welcome screen opened once per test. Later calls press
        // Start on the same screen to begin another flight.
        if (welcome == null) {
            shadowOf(app).grantPermissions(GPS_PERMISSIONS);
            welcome = open(WelcomeGpsActivity.class);
        }
        return (LiHuangControlActivity) pressStart(welcome);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<FlightBean> records() {
        // A new DAO on each call reads the table's current contents.
        return new FlightDao(app).getAll();
    }

    @Test
    public void flightRecordListedDeletedAndScreenshotShared() throws Exception {
        final LiHuangControlActivity control = startControl();
        drone.sendTcp(status(3));
        drone.sendTcp(telemetry(300, 400, 55));
        waitFor("telemetry shown", 5000, () -> text(control, R.id.distance_text).equals("D:30.0"));
        // The lower second frame checks that the record keeps each maximum: the stored values are
        // 30.0, 40.0 and 5.5 from the first frame.
        drone.sendTcp(telemetry(100, 100, 10));
        waitFor("lower telemetry shown", 5000, () -> text(control, R.id.distance_text).equals("D:10.0"));
        drone.sendTcp(status(2));
        waitFor("the flight stored", 5000, () -> records().size() == 1);
        FlightBean stored = records().get(0);
        assertEquals(30.0f, stored.getDistance(), 1e-3);
        assertEquals(40.0f, stored.getAltitude(), 1e-3);
        assertEquals(5.5f, stored.getSpeed(), 1e-3);

        welcome.findViewById(R.id.button_record).performClick();
        PlaneRecordActivity records = (PlaneRecordActivity) openNext(welcome);
        ListView list = (ListView) records.findViewById(R.id.content_lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("30.0m", ((TextView) row.findViewById(R.id.distance_tv)).getText().toString());
        assertEquals("40.0m", ((TextView) row.findViewById(R.id.altitude_tv)).getText().toString());
        assertEquals("5.5m/s", ((TextView) row.findViewById(R.id.speed_tv)).getText().toString());
        assertEquals(records.getString(R.string.total_distance) + "30.0m", text(records, R.id.tv_total_distance));
        // The flight lasts only seconds, so its whole minutes come to 0.
        assertEquals(records.getString(R.string.total_duration) + "0min", text(records, R.id.tv_total_duration));

        // Screenshot: preview shown, file written; share hands it to a send chooser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(records.findViewById(R.id.btn_screen));
        assertEquals(View.VISIBLE, records.findViewById(R.id.layout_screen).getVisibility());
        File[] shots = new File(records.getExternalCacheDir(), "image").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        tap(records.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the shared Uri's ending is compared: the encoded file name of the one screenshot.
        assertTrue(uri.toString(), uri.toString().endsWith(Uri.encode(shots[0].getName())));

        // Tapping the row offers delete; choosing it empties the list and the table.
        list.performItemClick(row, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((android.support.v7.app.AlertDialog) dialog).getListView();
        // The first item of the row's dialog is delete. idle lets the deletion reach the list
        // before counting.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, records().size());
    }

    @Test
    public void flightRecordRules() throws Exception {
        final LiHuangControlActivity control = startControl();
        // A stop with no take-off before it stores nothing.
        drone.sendTcp(status(2));
        // Emergency stop stores the flight; a further stop does not store it again.
        drone.sendTcp(status(3));
        drone.sendTcp(telemetry(120, 30, 20));
        drone.sendTcp(status(8));
        waitFor("the flight stored", 5000, () -> records().size() == 1);
        drone.sendTcp(status(2));
        drone.sendTcp(telemetry(250, 30, 20));
        // Waiting until D:25.0 is shown proves the frames after the emergency stop were handled,
        // so the count of one is not read too early.
        waitFor("telemetry shown", 5000, () -> text(control, R.id.distance_text).equals("D:25.0"));
        assertEquals(1, records().size());
        // The stored distance comes from telemetry 120 (12.0). The later 250 belongs to the frames
        // after the emergency stop, which were not stored.
        assertEquals(12.0f, records().get(0).getDistance(), 1e-3);

        // Totals add each record's whole minutes.
        FlightDao dao = new FlightDao(app);
        FlightBean older = new FlightBean();
        older.setDate(1000);
        older.setDuration(150_000);
        older.setDistance(50);
        dao.save(older);
        FlightBean newer = new FlightBean();
        newer.setDate(System.currentTimeMillis() + 60_000);
        newer.setDuration(90_000);
        newer.setDistance(8);
        dao.save(newer);
        PlaneRecordActivity records = open(PlaneRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.content_lv);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(records.getString(R.string.total_duration) + "3min", text(records, R.id.tv_total_duration));
        assertEquals(records.getString(R.string.total_distance) + "70.0m", text(records, R.id.tv_total_distance));
    }

    @Test
    public void seekPlaneShowsStoredPositions() throws Exception {
        // No stored position: the map says so.
        open(SeekPlaneActivity.class);
        // With no stored position, the map reports it in a toast after a short run.
        run(100);
        assertEquals(app.getString(R.string.no_plane_position), ShadowToast.getTextOfLatestToast());

        // Two flights, each leaving its last position.
        LiHuangControlActivity first = startControl();
        drone.sendTcp(position(1139000000, 225000000));
        waitFor("first position stored", 5000,
                () -> !app.getSharedPreferences("plane_sp", 0).getAll().isEmpty());
        first.findViewById(R.id.button_back_gps).performClick();
        assertTrue(first.isFinishing());
        LiHuangControlActivity second = startControl();
        drone.sendTcp(position(1139100000, 225100000));
        // After the second flight the preferences hold three entries; the wait needs exactly that
        // count.
        waitFor("second position stored", 5000,
                () -> app.getSharedPreferences("plane_sp", 0).getAll().size() == 3);

        second.findViewById(R.id.gps_ll).performClick();
        SeekPlaneActivity seek = (SeekPlaneActivity) openNext(second);
        run(100);
        CustomMapView map = (CustomMapView) seek.findViewById(R.id.custom_mv);
        // Reads the map's internal marker lists and type by field name.
        List<LngLat> markers = field(map, "planeMarkers");
        List<Integer> indexes = field(map, "planeMarkerIndexes");
        // Only the latest flight's position is shown at first (113.91, 22.51), with index -1.
        assertEquals(1, markers.size());
        assertEquals(113.91, markers.get(0).getLongitude(), 1e-4);
        assertEquals(22.51, markers.get(0).getLatitude(), 1e-4);
        assertEquals(-1, (int) indexes.get(0));

        // Long press of back adds the older one, numbered 1; a second press adds nothing.
        View back = seek.findViewById(R.id.back_btn);
        // A second long press finds no further older position, so there are still only two markers
        // and the added one carries index 1.
        back.performLongClick();
        back.performLongClick();
        assertEquals(2, markers.size());
        assertEquals(113.9, markers.get(1).getLongitude(), 1e-4);
        assertEquals(22.5, markers.get(1).getLatitude(), 1e-4);
        assertEquals(1, (int) indexes.get(1));

        View type = seek.findViewById(R.id.map_type_btn);
        // Each click toggles the map type, going 0 to 1 and back to 0.
        type.performClick();
        assertEquals(1, (int) field(map, "mapType"));
        type.performClick();
        assertEquals(0, (int) field(map, "mapType"));

        back.performClick();
        assertTrue(seek.isFinishing());
    }
}
