/*
 * Drives the song screen through Robolectric, from the song list and the playback dialog to the
 * photo picker and the framed images that are handed on to the font screen. Each test starts from
 * the state that TestSupport.resetPhone leaves, which is empty storage, cleared static lists and a
 * media player that reports 6000 ms for every source. The song screen is built through open, and
 * rows are tapped through tapSong. The picker tests register MediaStoreRows as the media provider,
 * so the picker lists only the photo files the test wrote. The last test chains the whole flow:
 * song, Next, picker, result, frames.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {

    /**
     * The controller is kept so that tests can drive pause, stop and destroy on the same screen
     * they tapped.
     */
    private ActivityController<ZG_MusicActivity> screen;
    private ZG_MusicActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Storage and the app's static lists must be reset before the screen is built, or the
        // screen would read song and photo state left by an earlier test.
        TestSupport.resetPhone();
        open();
    }

    /**
     * Rebuilds the screen and re-reads the list view; a test calls it again after destroying the
     * first screen so the two checks don't share a player.
     */
    private void open() {
        screen = Robolectric.buildActivity(ZG_MusicActivity.class).setup();
        activity = screen.get();
        list = activity.findViewById(R.id.list);
    }

    private void tapSong(int position) {
        // Each tap inflates a fresh row view for that position and passes the position as the row
        // id, which is enough for the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int image(ImageView view) {
        // Returns the drawable resource id behind the view's image, which tells the play icon from
        // the pause icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theListHasOneRowPerRawSong() {
        // One row is expected for every field of R.raw, so adding a raw file adds a row.
        assertEquals(R.raw.class.getFields().length, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.textrawmusic);
        // The row title is the raw resource name as it stands, here the one at position 1.
        assertEquals("nila_paadal", title.getText().toString());
    }

    @Test
    public void aTappedSongPlaysInTheDialogAndIsPausedSoughtAndStopped() {
        tapSong(0);
        assertTrue(activity.song_dialog.isShowing());
        assertEquals("kaalai_thendral", activity.txt_song.getText().toString());
        assertTrue(activity.mp.isPlaying());
        // The end time reads 00:06 because resetPhone makes every source last 6000 ms.
        assertEquals("00:06", activity.end_time.getText().toString());

        activity.btn_play.performClick();
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.paly, image(activity.btn_play));
        activity.btn_play.performClick();
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.pause, image(activity.btn_play));

        SeekBar seekBar = activity.mseekbar;
        // fromUser is true, so the listener treats this as a drag and seeks the player; 4200 ms
        // then shows as 00:04, with the leftover 200 ms dropped.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4200, true);
        // The looper is run so that any update the screen posted lands before the position and
        // label are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4200, activity.mp.getCurrentPosition());
        assertEquals("00:04", activity.start_time.getText().toString());

        activity.close.performClick();
        assertFalse(activity.mp.isPlaying());
        assertFalse(activity.song_dialog.isShowing());
    }

    @Test
    public void anotherSongReleasesTheOldPlayerAndMovesTheSeekBar() {
        tapSong(0);
        MediaPlayer playing = activity.mp;
        tapSong(1);
        // END means the first player was released when the second song was tapped, not merely
        // stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        // One second of looper time lets the screen's repeating seek update run, so the progress
        // moves past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mseekbar.getProgress() > 0);

        MediaPlayer paused = activity.mp;
        activity.btn_play.performClick();
        tapSong(0);
        // A paused player is released on a new tap just as a playing one is.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void leavingTheScreenLetsTheScreenSleepAndClosingItReleasesThePlayer() {
        // The wake lock is held only while the screen is resumed.
        TestSupport.assertHeldOnlyWhileShown(screen, activity.wl);
        tapSong(0);
        activity.btn_play.performClick();
        MediaPlayer paused = activity.mp;
        screen.stop().destroy();
        // Destroying the screen must release even a paused player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // closed while a song plays and its seek update waits
        open();
        tapSong(0);
        MediaPlayer playing = activity.mp;
        // EMULATE makes the shadow player act like a real one on calls made in a state it doesn't
        // allow, so a posted seek update that touches the player after release is caught.
        shadowOf(playing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void nextCopiesTheSongAndAsksForEightPhotos() {
        tapSong(1);
        activity.btn_next.performClick();
        // The copy is named after the raw resource id plus .mp3 and lives in the app's audio
        // folder.
        File copy = new File(TestSupport.appFolder("audio"), R.raw.nila_paadal + ".mp3");
        // The path climbs from the test classpath root to the source raw folder, so the copy is
        // checked byte-count against the real file.
        assertEquals(new File(getClass().getResource("/").getPath(), "../../src/main/res/raw/nila_paadal.mp3").length(), copy.length());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZG_PickImageActivity.class.getName(), picker.getComponent().getClassName());
        // Minimum and maximum are both 8, so the picker accepts exactly eight photos.
        assertEquals(8, picker.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));
        assertEquals(8, picker.getIntExtra("KEY_LIMIT_MIN_IMAGE", 0));
    }

    /** The device's media store, as the host holds it: these photos in the Camera folder. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * The columns are the file path and the folder name; tests add rows before registering the
         * provider.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{"_data", "bucket_display_name"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The same cursor is returned for every URI, projection and selection, so the picker
            // sees exactly the rows the test added.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePickerStopsAtItsMaximumAndATappedChoiceIsUndone() throws Exception {
        MediaStoreRows media = new MediaStoreRows();
        for (int i = 0; i < 3; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            media.rows.addRow(new Object[]{TestSupport.photo(photo, Color.RED, Color.RED, 40, 40).getPath(), "DCIM"});
        }
        // The provider is registered under the "media" authority, so the picker's media-store
        // queries reach these rows.
        ShadowContentResolver.registerProviderInternal("media", media);
        Intent limits = new Intent().putExtra("KEY_LIMIT_MAX_IMAGE", 2).putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        ZG_PickImageActivity picker = Robolectric.buildActivity(ZG_PickImageActivity.class, limits).setup().get();
        GridView grid = picker.findViewById(R.id.gridPickImage);
        // With a maximum of 2, the taps run as follows: 0 and 1 are chosen, 2 is refused with the
        // limit toast, 1 is undone, and 2 is then chosen, leaving p0 and p2.
        for (int i : new int[]{0, 1, 2, 1, 2}) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertEquals("You can choose up to 2 photos", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btnPickDone).performClick();
        ArrayList<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        assertEquals(2, chosen.size());
        assertTrue(chosen.get(0).endsWith("p0.jpg") && chosen.get(1).endsWith("p2.jpg"));
    }

    @Test
    public void eightPickedPhotosBecomeFramedImagesForTheFontScreen() throws Exception {
        MediaStoreRows media = new MediaStoreRows();
        String[] paths = new String[8];
        for (int i = 0; i < 8; i++) {
            // landscape photos, red on the left and blue on the right
            paths[i] = TestSupport.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p" + i + ".jpg"),
                    Color.RED, Color.BLUE, 400, 200).getPath();
            media.rows.addRow(new Object[]{paths[i], "Camera"});
        }
        ShadowContentResolver.registerProviderInternal("media", media);

        tapSong(0);
        activity.btn_next.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ZG_PickImageActivity picker = Robolectric.buildActivity(ZG_PickImageActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridPickImage);
        // Seven photos are tapped, from 7 down to 1, one short of the minimum of 8, so Done is
        // refused with a toast.
        for (int i = 7; i >= 1; i--) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        picker.findViewById(R.id.btnPickDone).performClick();
        assertEquals("Please choose 1 more photos", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.btnPickDone).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> chosen = result.getStringArrayListExtra("KEY_DATA_RESULT");
        // The result keeps tap order, 7 down to 0, not the grid order.
        String[] expected = {paths[7], paths[6], paths[5], paths[4], paths[3], paths[2], paths[1], paths[0]};
        assertArrayEquals(expected, chosen.toArray());

        // Handing the picker's result back to the song screen makes it build the eight frames.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(8, ZG_Cons.savebmp.size());
        assertEquals(8, ZG_Cons.bitmapimg.size());
        File[] frames = TestSupport.appFolder("temp").listFiles();
        // The frames are sorted by name, img00000 to img00007, so index 0 is the first frame.
        Arrays.sort(frames);
        assertEquals(8, frames.length);
        assertEquals("img00007.jpg", frames[7].getName());
        Bitmap frame = BitmapFactory.decodeFile(frames[0].getPath());
        int w = frame.getWidth(), h = frame.getHeight();
        // the photo fitted across the middle: red left, blue right
        assertTrue(TestSupport.near(Color.RED, frame.getPixel(w / 4, h / 2)));
        assertTrue(TestSupport.near(Color.BLUE, frame.getPixel(3 * w / 4, h / 2)));
        // above it the blurred copy, red and blue run into each other at the middle
        int blurred = frame.getPixel(w / 2, h / 10);
        assertTrue(Color.red(blurred) > 60 && Color.blue(blurred) > 60);
        assertEquals(ZG_EditFontStyleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
