/*
 * Robolectric tests that open the drone and GPS control screens from their welcome screens and
 * wait for the first frame. They then drive photo, video, zoom, filter and music video features
 * through taps, synthetic touch events and packets sent by the drone helper. Frames are checked by
 * sampling getFrameBitmap: awaitRecordedFrame flips FHSDK.patchVisible to detect a fresh frame,
 * patchWidth reads the zoom from a white patch's width, and corner detects a filter change from
 * one pixel. Recordings are checked by counting .h264 files before and after. The field
 * lastPhotoTap links photoTwiceThenAgain to later drone-key checks that must wait out the photo
 * debounce.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.widgets.RockerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import melratro.utils.AssetsUtils;
import melratro.vison.com.ceshi.activity.LiHuangControlActivity;
import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import melratro.vison.com.ceshi.drone.activity.ControlActivity;
import melratro.vison.com.ceshi.drone.activity.WelcomeActivity;
import photoalbum.activity.MediaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo and video, preview tools and music video mode on both control screens, each
 * opened from its welcome screen's Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest extends TestSupport {

    /**
     * Wall-clock time of the last tap made after the debounce in photoTwiceThenAgain. Later checks
     * wait until more than 1000 ms have passed since it, so a photo request from the drone is not
     * swallowed by the debounce.
     */
    private long lastPhotoTap;

    /** Photo and video on the drone screen: photo with sound and debounce, video, the drone's keys, album. */
    @Test
    public void droneScreenPhotoVideoAndDroneKeys() throws Exception {
        final ControlActivity a = openDrone();
        // On this screen a photo is expected to be 3840 px wide; after the camera switch in
        // droneScreenZoomAndCameraSwitch the same check expects 1280.
        photoTwiceThenAgain(a, a.findViewById(R.id.button_photo), 3840);

        View reco = a.findViewById(R.id.button_reco);
        View timer = a.findViewById(R.id.video_time_chronometer);
        // Counting the existing .h264 files first lets assertNewVideo require exactly one more
        // file after the stop.
        int videos = files(".h264").size();
        tap(reco);
        // The record button's tag holds the recording state as a Boolean, and the chronometer is
        // visible only while that state is true.
        assertTrue((Boolean) reco.getTag());
        assertEquals(View.VISIBLE, timer.getVisibility());
        // A fresh frame must pass through before the stop, so the recording holds at least one
        // frame and the non-empty checks in assertNewVideo can pass.
        awaitRecordedFrame(a);
        tap(reco);
        assertFalse((Boolean) reco.getTag());
        assertEquals(View.GONE, timer.getVisibility());
        assertNewVideo(videos);

        // Key 215 from the drone's 0x66 packets: photo bit on press, video bit on release.
        final int photos = files(".jpg").size();
        // Without this wait, a photo key arriving within a second of lastPhotoTap could be
        // debounced and the jpg count would never rise.
        waitFor("the photo debounce", 3000, () -> System.currentTimeMillis() - lastPhotoTap > 1000);
        // For the photo key, byte 2 goes 0 then 1, so the bit is set by the second packet (the
        // press). For the video key, byte 2 goes 2 then 0, so the bit clears in the second packet
        // (the release), which starts the recording.
        sendFly(0, 1, "the drone's photo key", () -> files(".jpg").size() > photos);
        sendFly(2, 0, "the drone's video key", () -> timer.getVisibility() == View.VISIBLE);
        awaitRecordedFrame(a);
        // Feeding code 2011 to data ends the recording: the timer hides and one more .h264 file is
        // left.
        a.data(2011, new byte[2]);
        assertEquals(View.GONE, timer.getVisibility());
        assertNewVideo(videos + 1);
        // Each call with code 2009 flips the record tag, so the first call starts recording and
        // the second stops it.
        a.data(2009, new byte[2]);
        assertTrue((Boolean) reco.getTag());
        a.data(2009, new byte[2]);
        assertFalse((Boolean) reco.getTag());

        // Opening the album is checked through the next started intent rather than a visible
        // screen.
        tap(a.findViewById(R.id.button_album));
        assertEquals(MediaActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Photo and video on the GPS screen: photo, video, the drone's 209/208 frames, album. */
    @Test
    public void gpsScreenPhotoVideoAndDroneKeys() throws Exception {
        final LiHuangControlActivity a = openGps();
        photoTwiceThenAgain(a, a.findViewById(R.id.button_photo), 3840);

        final View video = a.findViewById(R.id.button_video);
        View timer = a.findViewById(R.id.video_time_button);
        int videos = files(".h264").size();
        tap(video);
        assertTrue((Boolean) video.getTag());
        assertEquals(View.VISIBLE, timer.getVisibility());
        awaitRecordedFrame(a);
        tap(video);
        assertFalse((Boolean) video.getTag());
        assertEquals(View.GONE, timer.getVisibility());
        assertTrue(a.findViewById(R.id.button_photo).isEnabled());
        assertNewVideo(videos);

        final int photos = files(".jpg").size();
        waitFor("the photo debounce", 3000, () -> System.currentTimeMillis() - lastPhotoTap > 1000);
        // A type 0x03 frame asks for a photo. The wait needs exactly one more JPEG, so a doubled
        // photo would keep the count from matching.
        drone.sendTcp(tel(0x03, 1));
        waitFor("the drone's photo request", 5000, () -> files(".jpg").size() == photos + 1);
        // Type 0x04 frames start recording with payload 0x10 and stop it with 0x20; both are
        // observed through the video button's tag.
        drone.sendTcp(tel(0x04, 0x10));
        waitFor("the drone's record start", 5000, () -> (Boolean) video.getTag());
        awaitRecordedFrame(a);
        drone.sendTcp(tel(0x04, 0x20));
        waitFor("the drone's record stop", 5000, () -> !(Boolean) video.getTag());
        assertNewVideo(videos + 1);

        tap(a.findViewById(R.id.button_media_gps));
        assertEquals(MediaActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Preview tools on the drone screen: splash, zoom buttons and pinch within 1..5, camera switch. */
    @Test
    public void droneScreenZoomAndCameraSwitch() throws Exception {
        ControlActivity a = openDrone();
        assertEquals(View.GONE, a.findViewById(R.id.imageBg).getVisibility());
        checkZoom(a, R.id.btn_zoom, R.id.btn_zoom_in, R.id.btn_zoom_out);

        // PlayInfo.streamMode is static, so switching cameras must change it. The photo check
        // afterwards expects a width of 1280 instead of 3840.
        int mode = PlayInfo.streamMode;
        tap(a.findViewById(R.id.camera_switch_btn));
        assertNotEquals(mode, PlayInfo.streamMode);
        photoTwiceThenAgain(a, a.findViewById(R.id.button_photo), 1280);
    }

    /** Preview tools on the GPS screen: splash, zoom, filter panel and dialog on the preview, full screen. */
    @Test
    public void gpsScreenZoomFiltersAndFullScreen() throws Exception {
        LiHuangControlActivity a = openGps();
        assertEquals(View.GONE, a.findViewById(R.id.imageBg_gps).getVisibility());
        checkZoom(a, R.id.button_zoom, R.id.button_zoom_in, R.id.button_zoom_out);

        // corner samples pixel (2,2) of a 64x36 frame, so any filter that changes that colour
        // yields a different int.
        int source = corner(a);
        tap(a.findViewById(R.id.filter_show));
        run(500);
        // Picks entry 1 in the side filter list. Closing the panel at the next tap must restore
        // the unfiltered corner colour.
        pick((RecyclerView) a.findViewById(R.id.filter_listView), 1);
        assertNotEquals(source, corner(a));
        tap(a.findViewById(R.id.filter_show));
        assertEquals(source, corner(a));

        // button_filter opens a dialog holding a filter strip. Picking entry 2 applies that
        // filter, which stays after the dialog closes itself.
        tap(a.findViewById(R.id.button_filter));
        idle();
        RecyclerView strip = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RecyclerView.class);
        pick(strip, 2);
        assertNotEquals(source, corner(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Full screen hides the left layout as INVISIBLE while back stays shown. The first back
        // tap only leaves full screen and does not finish the activity.
        tap(a.findViewById(R.id.button_full));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_left).getVisibility());
        assertTrue("back is hidden in full screen", a.findViewById(R.id.button_back_gps).isShown());
        tap(a.findViewById(R.id.button_back_gps));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_left).getVisibility());
        assertFalse(a.isFinishing());
    }

    /** Music video mode on the GPS screen: no track refused, a track records until it ends (+2 s). */
    @Test
    public void gpsMusicVideo() throws Exception {
        LiHuangControlActivity a = openGps();
        // The GPS screen uses its own EditModeView class and a string resource for the refusal;
        // the drone screen's version uses a fixed English text.
        musicVideo(a, melratro.vison.com.ceshi.widget.EditModeView.class,
                a.getString(R.string.please_choose_music));
    }

    /** Music video mode on the drone screen: music video, photo, filter and its own stick sender. */
    @Test
    public void droneMusicVideo() throws Exception {
        ControlActivity a = openDrone();
        View edit = musicVideo(a, melratro.widget.EditModeView.class, "Please select music");
        // Closing the filter list while recording leaves the track locked.
        View record = edit.findViewById(R.id.video_btn);
        // Starting a recording needs the confirm dialog's positive button. The tap on record after
        // the filter check stops that recording again.
        tap(record);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(edit.findViewById(R.id.button_filter));
        tap(edit.findViewById(R.id.btn_camera_closefilter));
        // The music selector must stay disabled while recording, even after the filter list is
        // closed.
        assertFalse(edit.findViewById(R.id.music_tv).isEnabled());
        tap(record);

        photoTwiceThenAgain(a, edit.findViewById(R.id.photo_btn), 1280);
        int source = corner(a);
        tap(edit.findViewById(R.id.button_filter));
        run(500);
        pick((RecyclerView) edit.findViewById(R.id.filter_listView), 3);
        assertNotEquals(source, corner(a));

        // Its own sender replaces the screen's and sends the edit view's sticks.
        tap(edit.findViewById(R.id.show_controller));
        // rightRocker is a static field of the drone EditModeView, read after show_controller has
        // brought up the sticks.
        RockerView stick = melratro.widget.EditModeView.rightRocker;
        // A down event at the right edge and at mid-height deflects the stick fully to the right.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                stick.getWidth() - 1, stick.getHeight() / 2f, 0);
        stick.dispatchTouchEvent(down);
        // Frames are cleared after the touch, so only frames sent from now on count towards the
        // wait.
        drone.clearFrames();
        waitFor("the edit view's stick frames", 5000, () -> {
            List<byte[]> frames = udpFrames(20, 0x66);
            // The wait needs at least five frames from udpFrames(20, 0x66), with the latest
            // carrying 255 in byte 2, the full right deflection.
            return frames.size() >= 5 && (frames.get(frames.size() - 1)[2] & 0xff) == 255;
        });
    }

    // ---- the screens

    private ControlActivity openDrone() throws Exception {
        // Grants GPS_PERMISSIONS through openControl and returns once the splash image is gone,
        // meaning a first video frame has arrived.
        final ControlActivity a = (ControlActivity) openControl(WelcomeActivity.class, GPS_PERMISSIONS);
        waitFor("the first frame", 5000, () -> a.findViewById(R.id.imageBg).getVisibility() == View.GONE);
        return a;
    }

    private LiHuangControlActivity openGps() throws Exception {
        final LiHuangControlActivity a = (LiHuangControlActivity) openControl(WelcomeGpsActivity.class,
                GPS_PERMISSIONS);
        waitFor("the first frame", 5000,
                () -> a.findViewById(R.id.imageBg_gps).getVisibility() == View.GONE);
        return a;
    }

    // ---- photo and video

    /**
     * Two quick taps save one readable JPEG of the given width with the shutter sound; a tap after
     * the debounce saves the second.
     */
    private void photoTwiceThenAgain(BaseFilterActivity a, View button, int width) throws Exception {
        // soundPool stays null until it is created, so earlier shutter plays are cleared only when
        // it exists. Clearing them means wasResourcePlayed can match only these taps.
        if (SoundPoolUtil.soundPool != null) {
            shadowOf(SoundPoolUtil.soundPool).clearPlayed();
        }
        final int before = files(".jpg").size();
        // The debounce wait below is measured from this time, taken just before the first tap.
        long tap = System.currentTimeMillis();
        tap(button);
        // This second tap falls inside the debounce window and must not save a second photo.
        tap(button);
        waitFor("a photo and the shutter", 10000, () -> files(".jpg").size() > before
                && SoundPoolUtil.soundPool != null
                && shadowOf(SoundPoolUtil.soundPool).wasResourcePlayed(R.raw.mic_photograph));
        List<File> photos = files(".jpg");
        // The last listed file is decoded as the new photo; a null Bitmap means the bytes are not
        // a readable JPEG.
        byte[] jpeg = Files.readAllBytes(photos.get(photos.size() - 1).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull("not a readable JPEG", photo);
        assertEquals(width, photo.getWidth());
        // Waiting more than 1000 ms after the first tap places the next tap outside the debounce.
        waitFor("the debounce", 3000, () -> System.currentTimeMillis() - tap > 1000);
        tap(button);
        lastPhotoTap = System.currentTimeMillis();
        waitFor("the photo after the debounce", 10000, () -> files(".jpg").size() >= before + 2);
        // The wait accepts a count of two or more new photos. This exact check catches a third
        // photo: with 5 photos before, the quick second tap would leave 8 instead of 7.
        assertEquals("the second quick tap took a photo", before + 2, files(".jpg").size());
    }

    /** Waits until a frame shown after now went through the screen (and into any recording). */
    private void awaitRecordedFrame(final BaseFilterActivity a) throws Exception {
        // Hiding the patch changes every new frame. The wait ends when the blue channel of the
        // centre pixel in a 64x36 sample falls below 200, proving a frame drawn after the flip.
        // The finally block restores the patch for the later zoom and photo checks.
        FHSDK.patchVisible = false;
        try {
            waitFor("a new frame", 5000, () -> (a.getFrameBitmap(64, 36).getPixel(32, 18) & 0xff) < 200);
        } finally {
            FHSDK.patchVisible = true;
        }
    }

    private void assertNewVideo(int before) throws Exception {
        // Requires exactly one new .h264 file, non-empty, and with content that
        // FHSDK.readRecording can parse.
        List<File> videos = files(".h264");
        assertEquals(before + 1, videos.size());
        File video = videos.get(videos.size() - 1);
        assertTrue("empty recording", video.length() > 0);
        assertFalse(FHSDK.readRecording(video).isEmpty());
    }

    /**
     * Sends two of the drone line's 10-byte 0x66 packets with the key bits (byte 2) until the app shows the
     * result (sent again if the app read them as one chunk).
     */
    private void sendFly(int first, int second, String what, Callable<Boolean> done) throws Exception {
        // Makes up to four attempts (i from 0 to 3) and rethrows the last failure; a retry sends
        // both packets again.
        for (int i = 0; ; i++) {
            drone.sendTcp(new byte[]{0x66, 0, (byte) first, 0, 0, 0, 0, 0, 0, 0});
            // A drone sends its packets some time apart; two read as one chunk are not parsed.
            long sent = System.currentTimeMillis();
            // Keeps the packets at least 250 ms apart, so they are not read as one chunk.
            waitFor("the packet gap", 2000, () -> System.currentTimeMillis() - sent > 250);
            drone.sendTcp(new byte[]{0x66, 0, (byte) second, 0, 0, 0, 0, 0, 0, 0});
            try {
                waitFor(what, 3000, done);
                return;
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
    }

    // ---- preview tools

    /** Width of the white patch across the preview's middle row, 64 px at zoom 1. */
    private static int patchWidth(BaseFilterActivity a) {
        // Counts the pixels on row 360 whose red channel exceeds 200. At zoom 1 the patch is 64 px
        // wide, so zoom 2 gives 128 and zoom 5 gives 320.
        Bitmap b = a.getFrameBitmap(1280, 720);
        int n = 0;
        for (int x = 0; x < 1280; x++) {
            if (((b.getPixel(x, 360) >> 16) & 0xff) > 200) {
                n++;
            }
        }
        return n;
    }

    private static int corner(BaseFilterActivity a) {
        return a.getFrameBitmap(64, 36).getPixel(2, 2);
    }

    private static void checkZoom(BaseFilterActivity a, int zoomId, int inId, int outId) {
        // The first tap on zoomId turns zoom on. Pinching by 2 gives 128. Pinching by a further 4
        // would mean zoom 8, but it stops at the upper bound of 5, so the width is 320.
        tap(a.findViewById(zoomId));
        pinch(a, 2f);
        assertEquals(128, patchWidth(a), 1);
        pinch(a, 4f);
        assertEquals(320, patchWidth(a), 1);
        // Ninety taps on inId are enough to reach the lower end (width 64) whatever the step size.
        // A pinch of 0.5 there must not go below it.
        for (int i = 0; i < 90; i++) {
            tap(a.findViewById(inId));
        }
        assertEquals(64, patchWidth(a), 1);
        pinch(a, 0.5f);
        assertEquals(64, patchWidth(a), 1);
        // Ninety taps on outId reach the upper end at 320. The final tap on zoomId turns zoom off
        // and must restore 64.
        for (int i = 0; i < 90; i++) {
            tap(a.findViewById(outId));
        }
        assertEquals(320, patchWidth(a), 1);
        tap(a.findViewById(zoomId));
        assertEquals(64, patchWidth(a), 1);
    }

    /** Two fingers in the middle of the screen moving from 100 px apart to 100 * factor. */
    private static void pinch(Activity a, float factor) {
        View root = a.getWindow().getDecorView();
        float cx = root.getWidth() / 2f;
        float cy = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The pointer index 1 is packed into the action bits, so POINTER_DOWN and POINTER_UP apply
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        a.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, cx, cy, 100, 1));
        a.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | second, cx, cy, 100, 2));
        a.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, cx, cy, 100 * factor, 2));
        a.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | second, cx, cy, 100 * factor, 2));
        a.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, cx, cy, 100 * factor, 1));
    }

    private static MotionEvent touch(long t, int action, float cx, float cy, float span, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Each finger sits half the span left or right of the centre, so the fingers are
            // exactly span apart on one row.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event uses meta and button state 0, precision 1 on both axes, device 0, and zero
        // edge flags, source and flags; down time and event time share t.
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps the list entry at the position once the list has laid it out. */
    private static void pick(final RecyclerView list, final int position) throws Exception {
        waitFor("list entry " + position, 5000, () -> {
            // Scrolling is repeated on each poll, because the holder exists only once the list has
            // laid out that position.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        View play = holder.itemView.findViewById(R.id.play_iv);
        // Taps the entry's play_iv when it has one; otherwise it taps the whole row.
        tap(play != null ? play : holder.itemView);
    }

    // ---- music video

    /**
     * Recording without a track shows the refusal; "none" clears a chosen track; recording with
     * a 2 s track runs until 2 s after its end and leaves a recording; a track that cannot be
     * played records without music. A track without a duration is still listed, and durations
     * show no zone offset.
     */
    private View musicVideo(BaseFilterActivity a, Class<? extends View> type, String refusal)
            throws Exception {
        // All tracks but the last get a 2000 ms duration in the metadata shadow. The last one has
        // none and must still appear in the list.
        File[] tracks = AssetsUtils.getMusicDir(app).listFiles();
        assertTrue("no music copied", tracks != null && tracks.length > 0);
        for (File f : Arrays.copyOf(tracks, tracks.length - 1)) {
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        TimeZone zone = TimeZone.getDefault();
        // Kolkata has a non-whole-hour offset, so a duration formatted in the local zone would not
        // read 00:02. The previous zone is restored once the label has been read.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Every MediaPlayer source reports a duration of 2000 ms, the length that the end-of-track
        // timing below relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        tap(a.findViewById(R.id.music_btn));
        View edit = find(a.getWindow().getDecorView(), type);
        assertEquals(View.VISIBLE, edit.getVisibility());
        final View record = edit.findViewById(R.id.video_btn);
        TextView music = edit.findViewById(R.id.music_tv);
        final RecyclerView list = edit.findViewById(R.id.content_rv);

        tap(record);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        tap(music);
        // The list holds one more entry than there are tracks: position 0 is the "none" entry and
        // position 1 is the first track.
        waitFor("the music list", 5000, () -> list.getAdapter().getItemCount() == tracks.length + 1);
        pick(list, 1);
        String chosen = music.getText().toString();
        TimeZone.setDefault(zone);
        assertTrue(chosen, chosen.contains("00:02"));
        pick(list, 0);
        assertNotEquals(chosen, music.getText().toString());
        ShadowToast.reset();
        tap(record);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) record.getTag());

        tap(music);
        pick(list, 1);
        int videos = files(".h264").size();
        tap(record);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Uptime counts from the confirm tap. Running up to 1900 ms after it must still find the
        // recording on, and 2200 ms more (about 4100 ms in all) passes the track's end plus 2 s.
        long start = SystemClock.uptimeMillis();
        assertTrue((Boolean) record.getTag());
        awaitRecordedFrame(a);
        long waited = SystemClock.uptimeMillis() - start;
        run(1900 - waited);
        assertTrue("stopped before the track's end", (Boolean) record.getTag());
        run(2200);
        assertFalse("still recording after the track's end + 2 s", (Boolean) record.getTag());
        assertNewVideo(videos);

        // With ASSERT behaviour, any player call in an invalid state fails the test. Every track
        // then throws an IOException on load, yet recording must still start and stop by tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        for (File f : tracks) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(f.getAbsolutePath()), new IOException("unreadable"));
        }
        tap(record);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue((Boolean) record.getTag());
        tap(record);
        assertFalse((Boolean) record.getTag());
        return edit;
    }
}
