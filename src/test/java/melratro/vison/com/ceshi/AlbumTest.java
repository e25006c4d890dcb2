/*
 * Robolectric tests, run in landscape, that drive the album. The first records two videos from the
 * GPS control screen and checks their order, durations, playback, sharing, deletion and the way
 * back. The second opens MediaActivity on a folder it creates itself, to check the edit-mode rules
 * and pull to refresh. Buttons are found by their visible text, and cells are reached through the
 * grid's view holders once the grid has settled.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdelix.baselibrary.activity.VideoPlayH264Activity;
import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import melratro.vison.com.ceshi.activity.LiHuangControlActivity;
import melratro.vison.com.ceshi.activity.WelcomeGpsActivity;
import photoalbum.activity.MediaActivity;
import photoalbum.view.RefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album reached from the GPS control screen, over the videos it recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AlbumTest extends TestSupport {

    /**
     * Returns the first Button whose text matches the resource string; any other kind of view with
     * that text is skipped, and no match fails the test.
     */
    private static Button button(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + a.getString(text));
    }

    private static RecyclerView grid(Activity a) {
        return (RecyclerView) a.findViewById(R.id.content_rv);
    }

    private static void waitForCells(final Activity a, final int count) throws Exception {
        // Checks both the adapter count and the laid-out children, because the adapter can change
        // before the grid has laid out its rows.
        waitFor(count + " cells", 5000, () -> grid(a).getAdapter().getItemCount() == count
                && grid(a).getChildCount() == count);
    }

    private static View cell(Activity a, int position) {
        run(50);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view,
        // which ends here in a NullPointerException.
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String duration(Activity a, int position) {
        return ((TextView) cell(a, position).findViewById(R.id.duration_tv)).getText().toString();
    }

    /**
     * The first tap starts recording and the second stops it. The new file is taken to be at index
     * before in files(".h264"), and the view's tag is read as a Boolean, so a null tag would
     * throw.
     */
    private File record(final LiHuangControlActivity control) throws Exception {
        final View video = control.findViewById(R.id.button_video);
        final int before = files(".h264").size();
        tap(video);
        waitFor("a video file with frames", 10000,
                () -> files(".h264").size() == before + 1 && files(".h264").get(before).length() > 0);
        tap(video);
        waitFor("recording stopped", 5000, () -> !(Boolean) video.getTag());
        return files(".h264").get(before);
    }

    @Test
    public void albumFromControlScreen() throws Exception {
        LiHuangControlActivity control = (LiHuangControlActivity) openControl(WelcomeGpsActivity.class,
                GPS_PERMISSIONS);
        File older = record(control);
        File newer = record(control);
        // A zero-length video file, which the album is expected to remove when it lists the
        // folder.
        File empty = new File(BaseApplication.SAVE_PATH, "VID_empty.h264");
        assertTrue(empty.createNewFile());
        // Durations are in milliseconds: 65000 shows as 01:05 and 3000 as 00:03.
        ShadowMediaMetadataRetriever.addMetadata(older.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(newer.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        tap(control.findViewById(R.id.button_media_gps));
        assertTrue(control.isFinishing());
        Activity media = openNext(control);
        waitForCells(media, 2);
        // Position 0 holds the newer recording, so the grid lists the newest file first.
        assertEquals("00:03", duration(media, 0));
        assertEquals("01:05", duration(media, 1));
        // The empty file is gone once the album has loaded, not merely left out of the grid.
        assertFalse(empty.exists());

        // A tap opens the recording in its player.
        cell(media, 0).performClick();
        // A .h264 file opens in VideoPlayH264Activity, with its absolute path in the "path" extra.
        Intent play = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoPlayH264Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("path"));

        // Edit mode: share with nothing selected asks for a selection.
        button(media, R.string.album_edit).performClick();
        button(media, R.string.album_share).performClick();
        assertEquals(media.getString(R.string.albumlibrary_please_select_the_file),
                ShadowToast.getTextOfLatestToast());

        // Select all, delete, confirm: both files go from disk and grid.
        button(media, R.string.album_select_all).performClick();
        button(media, R.string.album_delete).performClick();
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertFalse(newer.exists());
        waitForCells(media, 0);

        // Back returns to the control screen.
        button(media, R.string.album_back).performClick();
        // Back starts the control screen, which was passed as the back target when the album was
        // opened.
        Intent back = shadowOf(media).getNextStartedActivity();
        assertEquals(LiHuangControlActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(media.isFinishing());
    }

    @Test
    public void editModeRulesAndRefresh() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "album");
        // mkdirs returns false when the folder already exists, so this test needs a fresh folder.
        assertTrue(dir.mkdirs());
        File first = new File(dir, "a.mp4");
        try (FileOutputStream out = new FileOutputStream(first)) {
            // A single byte keeps the file from counting as empty. It has no metadata, so its
            // duration shows 00:00.
            out.write(1);
        }
        Activity media = open(MediaActivity.class, MediaActivity.intent(app, WelcomeGpsActivity.class,
                dir.getAbsolutePath() + "/"));
        waitForCells(media, 1);
        // No readable duration shows 00:00.
        assertEquals("00:00", duration(media, 0));

        // Edit mode: delete with nothing selected only asks; a cancelled delete keeps the file.
        RefreshLayout refresh = (RefreshLayout) media.findViewById(R.id.refresh_layout);
        button(media, R.string.album_edit).performClick();
        button(media, R.string.album_delete).performClick();
        assertEquals(media.getString(R.string.albumlibrary_please_select_the_file),
                ShadowToast.getTextOfLatestToast());
        // In edit mode a tap toggles the selection instead of playing the video.
        cell(media, 0).performClick();
        button(media, R.string.album_delete).performClick();
        // The negative button cancels the delete, and the file must stay on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.exists());
        // The selection outlives the cancel; share hands it to a chooser.
        button(media, R.string.album_share).performClick();
        Intent chooser = shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND_MULTIPLE intent in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_SEND_MULTIPLE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Pull to refresh is off while editing and on again after.
        pull(refresh);
        // A pull while in edit mode must not start a refresh.
        assertFalse(refresh.isRefreshing());
        button(media, R.string.album_done).performClick();
        pull(refresh);
        // After Done ends edit mode, the same pull starts the refresh.
        assertTrue(refresh.isRefreshing());
    }

    /** A downward drag from the top of the grid, as a user pulls to refresh. */
    private static void pull(View v) {
        // Presses at y 10, then makes 20 moves of 40 px each, 10 ms apart, and releases at y 810
        // after 300 ms, an 800 px drag in all.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 810, 0));
    }
}
