/*
 * Photos written under DCIM are served through a provider registered as media, and the test then
 * clicks through the main, music, picker, font, editor and maker screens. Each next activity is
 * built from the intent the previous one recorded. The picker's result is handed back to the music
 * screen by hand, and the render service is run and awaited through MakerTest's helpers. The saved
 * video must hold both a video and an audio stream, as ffprobe reports them.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One whole project, screen after screen as the app hands them on: from the main screen to the saved video. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Robolectric only records started activities, so the next screen is built from that intent;
     * getNextStartedActivity also takes it off the queue.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aSongAndEightPhotosBecomeASavedVideo() throws Exception {
        TestSupport.resetPhone();
        MusicScreenTest.MediaStoreRows media = new MusicScreenTest.MediaStoreRows();
        for (int i = 0; i < 8; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p" + i + ".jpg");
            // Each row pairs a written photo's path with the folder name Camera.
            media.rows.addRow(new Object[]{TestSupport.photo(photo, TestSupport.PHOTO_COLORS[i], Color.WHITE, 600, 400).getPath(), "Camera"});
        }
        // Registering under the media authority routes the app's media queries to these rows.
        ShadowContentResolver.registerProviderInternal("media", media);

        // Grants the permissions listed in PERMISSIONS before the main screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ZG_MainActivity.PERMISSIONS);
        ZG_MainActivity main = Robolectric.buildActivity(ZG_MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        ZG_MusicActivity music = next(main, ZG_MusicActivity.class);
        ListView songs = music.findViewById(R.id.list);
        // Picks the song at position 1; performItemClick needs a view, which is built here from
        // the adapter.
        songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);
        music.btn_next.performClick();
        // peek leaves the picker intent queued for next() while keeping a reference, because
        // receiveResult must be given that same request intent.
        Intent pick = shadowOf(music).peekNextStartedActivity();
        ZG_PickImageActivity picker = next(music, ZG_PickImageActivity.class);
        GridView photos = picker.findViewById(R.id.gridPickImage);
        for (int i = 0; i < 8; i++) {
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        picker.findViewById(R.id.btnPickDone).performClick();
        // Delivers the picker's result code and data to the music screen as the system would once
        // the picker finishes; the music screen then starts the font screen.
        shadowOf(music).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ZG_EditFontStyleActivity fonts = next(music, ZG_EditFontStyleActivity.class);
        ((RecyclerView) fonts.findViewById(R.id.rvFonts)).findViewHolderForAdapterPosition(1).itemView.performClick();
        fonts.findViewById(R.id.doneimg_fontstyle).performClick();
        ZG_EditActivity editor = next(fonts, ZG_EditActivity.class);
        for (int i = 0; i < 8; i++) {
            editor.findViewById(R.id.done_editor).performClick();
        }

        ZG_MakerActivity maker = next(editor, ZG_MakerActivity.class);
        // The maker has started the render service; the helpers run it by hand and wait for every
        // render to end.
        MakerTest.render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        MakerTest.awaitRenders();
        maker.findViewById(R.id.makevideobtn).performClick();
        // Encoding runs in the background, so the test polls for up to two minutes for the save
        // screen to start.
        TestSupport.runUntil("the save screen", 120000, () -> shadowOf(maker).peekNextStartedActivity() != null);
        ZG_SaveVideoActivity saved = next(maker, ZG_SaveVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String streams = MakerTest.ffprobe(saved.videoFile);
        assertTrue(streams, streams.contains("codec_type=video") && streams.contains("codec_type=audio"));
    }
}
