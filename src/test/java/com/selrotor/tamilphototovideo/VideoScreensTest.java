/*
 * Checks the save screen, the album and the share screen against a real one-second mp4 that ffmpeg
 * writes into the app's video folder before each test. checkPlayer, checkShare and checkDelete run
 * the same checks on each screen, given that screen's own view ids. The save and share screens are
 * given the file path through different extras, and they open different screens after a delete.
 * The player's duration comes from resetPhone's media info of 6000 ms, not from the file.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The save screen, the album and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * A fresh file is made for each test, because the delete checks remove it.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPhone();
        // resetPhone runs first because it empties storage, which would otherwise delete the video
        // just written.
        video = TestSupport.video("video_18_12_2026_10_00_00.mp4");
    }

    private ActivityController<ZG_SaveVideoActivity> saveScreen() {
        // The save screen takes the file path under "videourl".
        return Robolectric.buildActivity(ZG_SaveVideoActivity.class,
                new Intent().putExtra("videourl", video.getPath())).setup();
    }

    private ActivityController<ZG_ShareActivity> shareScreen() {
        // The share screen takes the path under "filepath" and the position as the string "0",
        // matching what the album sends.
        return Robolectric.buildActivity(ZG_ShareActivity.class,
                new Intent().putExtra("filepath", video.getPath()).putExtra("position", "0")).setup();
    }

    private ZG_SaveVideoActivity openSaveScreen() {
        return saveScreen().get();
    }

    private ZG_ShareActivity openShareScreen() {
        return shareScreen().get();
    }

    @Test
    public void eachVideoScreenKeepsTheScreenOnOnlyWhileShown() {
        ActivityController<ZG_SaveVideoActivity> save = saveScreen();
        // Each screen names its wake-lock field differently, so each lock is passed in explicitly.
        TestSupport.assertHeldOnlyWhileShown(save, save.get().wakeLock);
        ActivityController<ZG_ShareActivity> share = shareScreen();
        TestSupport.assertHeldOnlyWhileShown(share, share.get().wl);
        ActivityController<ZG_View_ImageActivity> album = Robolectric.buildActivity(ZG_View_ImageActivity.class).setup();
        TestSupport.assertHeldOnlyWhileShown(album, album.get().wl);
    }

    private static String startedScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen that was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The player shows the video; play and pause turn the button; the seek bar moves playback. */
    private void checkPlayer(Activity activity, int videoId, int playId, int seekId, int leftId, int rightId) {
        VideoView videoView = activity.findViewById(videoId);
        ImageView play = activity.findViewById(playId);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // The prepared callback is fired by hand with a player made from the file; the screen
        // reads the duration from that player, which gives 6000 ms, or 00:06.
        shadowOf(videoView).getOnPreparedListener().onPrepared(MediaPlayer.create(activity, Uri.fromFile(video)));
        assertEquals("00:06", ((TextView) activity.findViewById(rightId)).getText().toString());

        // The first click starts playback and shows the pause icon; the second click pauses and
        // shows the play icon again.
        play.performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.paly, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = activity.findViewById(seekId);
        // fromUser is true, so the screen seeks the video to 2500 ms, which the left label shows
        // as 00:02.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        assertEquals(2500, videoView.getCurrentPosition());
        assertEquals("00:02", ((TextView) activity.findViewById(leftId)).getText().toString());
    }

    /** Share sends the file through a chooser, as a content URI that the app's provider serves. */
    private void checkShare(Activity activity, int shareId) throws Exception {
        activity.findViewById(shareId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, and only that inner intent carries the type
        // and the stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.selrotor.tamilphototovideo.provider", uri.getAuthority());
        // Opening the URI through the content resolver shows that the app's provider serves the
        // same file, which is confirmed by its size.
        try (ParcelFileDescriptor served = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(uri, "r")) {
            assertEquals(video.length(), served.getStatSize());
        }
    }

    /** Delete asks first: No keeps the video, Yes deletes it and opens the given screen. */
    private void checkDelete(Activity activity, int deleteId, Class<?> next) {
        activity.findViewById(deleteId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_msg), ((TextView) dialog.findViewById(R.id.maintext)).getText().toString());
        // Choosing No must close the dialog and keep the file; the second round, with Yes, deletes
        // it.
        dialog.findViewById(R.id.img_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());

        activity.findViewById(deleteId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_yes).performClick();
        assertFalse(video.exists());
        assertEquals(next.getName(), startedScreen(activity));
        // The screen finishes after a delete, so Back can't return to a deleted video.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSaveScreenPlaysSharesAndDeletesTheVideo() throws Exception {
        ZG_SaveVideoActivity activity = openSaveScreen();
        checkPlayer(activity, R.id.videoView, R.id.ivBtnPreview, R.id.seekVideo, R.id.tvSeekLeft, R.id.tvSeekRight);
        checkShare(activity, R.id.share_ll);
        // A delete from the save screen leads to the main screen, while a delete from the share
        // screen leads back to the album.
        checkDelete(activity, R.id.delete_ll, ZG_MainActivity.class);
    }

    @Test
    public void backFromTheSaveScreenGoesToTheMainScreen() {
        ZG_SaveVideoActivity activity = openSaveScreen();
        activity.findViewById(R.id.back_ll).performClick();
        assertEquals(ZG_MainActivity.class.getName(), startedScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlbumListsTheVideosNewestFirstAndOpensOne() throws Exception {
        File older = TestSupport.video("video_17_12_2026_10_00_00.mp4");
        // The older file is dated a minute earlier so that the newest-first order is determined.
        older.setLastModified(video.lastModified() - 60000);
        ZG_View_ImageActivity album = Robolectric.buildActivity(ZG_View_ImageActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.rcv_view_image);
        // The looper is run so that the album's list has loaded and bound before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView newest = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvVideoName);
        assertEquals(video.getName(), newest.getText().toString());
        TextView oldest = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvVideoName);
        assertEquals(older.getName(), oldest.getText().toString());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(ZG_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("filepath"));
        // The album sends the same extras the share screen is built with in shareScreen.
        assertEquals("0", share.getStringExtra("position"));

        album.findViewById(R.id.img_back).performClick();
        assertEquals(ZG_MainActivity.class.getName(), startedScreen(album));
    }

    @Test
    public void theShareScreenPlaysSharesAndDeletesTheVideo() throws Exception {
        ZG_ShareActivity activity = openShareScreen();
        checkPlayer(activity, R.id.videoView_share, R.id.ivBtnPreview_share, R.id.seekVideo_share, R.id.tvSeekLeft_share, R.id.tvSeekRight_share);
        checkShare(activity, R.id.share_ll_share);
        checkDelete(activity, R.id.delete_ll_share, ZG_View_ImageActivity.class);
    }

    @Test
    public void backFromTheShareScreenGoesToTheAlbum() {
        ZG_ShareActivity activity = openShareScreen();
        activity.findViewById(R.id.back_ll_share).performClick();
        assertEquals(ZG_View_ImageActivity.class.getName(), startedScreen(activity));
        assertTrue(activity.isFinishing());
    }
}
