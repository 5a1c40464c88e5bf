/*
 * Tests the maker screen and the render service it starts. The service writes each theme's
 * transition frames into that theme's temp folder, and make-video encodes them with the song into
 * an mp4. setUp writes eight solid-colour 320 by 470 frames both into savelyricsbmp and as JPEGs
 * in templyrics, in the shape the editor saves them. The render and awaitRenders helpers let tests
 * drive the service by hand, and ffprobe inspects the encoded file.
 */
package com.selrotor.tamilphototovideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import zg.mask.ZG_THEMES;
import zg.photopicker.utils.ZG_FileUtils;
import zg.service.ZG_ImageCreatorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakerTest {

    /** Frames written per project of eight pictures: the first held 15 times, then per pair 7 or 8 transition frames and 29 held. */
    private static final int FRAMES = 15 + 7 + 29 + 6 * (8 + 29);

    private ZG_MakerActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPhone();
        TestSupport.songAndFramedPhotos();
        // the eight frames as the editor saved them
        for (int i = 0; i < 8; i++) {
            // 320 by 470 makes (160, 235), the pixel the later probes read, the centre of each
            // frame.
            Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
            frame.eraseColor(TestSupport.PHOTO_COLORS[i]);
            ZG_Cons.savelyricsbmp.add(frame);
            // Names run from img00000.jpg to img00007.jpg, the five-digit pattern the editor
            // writes.
            File file = new File(TestSupport.appFolder("templyrics"), String.format("img%05d.jpg", i));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        activity = Robolectric.buildActivity(ZG_MakerActivity.class).setup().get();
    }

    /** Runs the renderer as the system would for this start request, until its render has begun. */
    static void render(Intent intent) {
        // startCommand(0, 1) passes no flags and start id 1; the service queues the work on its
        // own looper, read by reflection from mServiceLooper, and idling that looper runs it.
        ZG_ImageCreatorService service = Robolectric.buildService(ZG_ImageCreatorService.class, intent).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    /** Waits until every render started so far has ended: renders run one after another. */
    static void awaitRenders() throws Exception {
        // With the default serial executor, get() on an empty task returns only once every task
        // queued before it has run, so all renders have ended; it times out after 120 seconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }.execute().get(120, TimeUnit.SECONDS);
    }

    private static Bitmap frame(String theme, int index) {
        // getImageDirectory creates the theme folder if it is missing; decodeFile gives null for a
        // missing frame, so a probe on it fails with a NullPointerException.
        return BitmapFactory.decodeFile(new File(ZG_FileUtils.getImageDirectory(theme), String.format("img%05d.jpg", index)).getPath());
    }

    @Test
    public void theEditedFramesAndThemesShowAndRenderingStartsWithTheCurrentTheme() {
        int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9};
        for (int i = 0; i < 8; i++) {
            assertSame(ZG_Cons.savelyricsbmp.get(i), ((BitmapDrawable) ((ImageView) activity.findViewById(ids[i])).getDrawable()).getBitmap());
        }
        RecyclerView themes = activity.findViewById(R.id.rvThemes);
        // One list item per ZG_THEMES constant, with the first, Shine, selected and already being
        // rendered.
        assertEquals(ZG_THEMES.values().length, themes.getAdapter().getItemCount());
        TextView current = (TextView) themes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shine", current.getText().toString());
        assertEquals(R.drawable.selector_pressed, shadowOf(current.getBackground()).getCreatedFromResId());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ZG_ImageCreatorService.class.getName(), started.getComponent().getClassName());
        // The selected_theme extra carries the theme's name to the service.
        assertEquals("Shine", started.getStringExtra("selected_theme"));
    }

    @Test
    public void theRendererWritesTheTransitionFramesOfTheTheme() throws Exception {
        render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        awaitRenders();
        assertTrue(ZG_ImageCreatorService.isImageComplete);
        // FRAMES is 15 + 7 + 29 + 6 × 37 = 273 files in the Shine folder.
        assertEquals(FRAMES, ZG_FileUtils.getImageDirectory("Shine").list().length);
        // Seven picture pairs times 16 gives 112 entries in videoImages.
        assertEquals(7 * 16, ZG_MyApplication.getInstance().videoImages.size());
        // the first picture held, faded into the second, the second held; the last picture ends it
        assertTrue(TestSupport.near(Color.RED, frame("Shine", 0).getPixel(160, 235)));
        // Frame 18 lies inside the first transition, frames 15 to 21, so red and green are mixed;
        // both channels above 60 rule out either pure colour.
        int fading = frame("Shine", 18).getPixel(160, 235);
        assertTrue(Color.red(fading) > 60 && Color.green(fading) > 60);
        // Frame 50 is the last of frames 22 to 50, the 29 that hold the second picture.
        assertTrue(TestSupport.near(Color.GREEN, frame("Shine", 50).getPixel(160, 235)));
        assertTrue(TestSupport.near(TestSupport.PHOTO_COLORS[7], frame("Shine", FRAMES - 1).getPixel(160, 235)));
    }

    @Test
    public void anotherThemeRestartsRenderingIntoItsFolder() throws Exception {
        render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Waits until Shine has written at least one frame, so the theme switch comes in the
        // middle of a render.
        TestSupport.runUntil("the first frame", 30000, () -> ZG_FileUtils.getImageDirectory("Shine").list().length > 0);
        RecyclerView themes = activity.findViewById(R.id.rvThemes);
        // The LEAF item may be off screen; scrolling and idling lay it out so its view holder
        // exists.
        themes.scrollToPosition(ZG_THEMES.LEAF.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        themes.findViewHolderForAdapterPosition(ZG_THEMES.LEAF.ordinal()).itemView.performClick();
        assertEquals("LEAF", ZG_MyApplication.getInstance().getCurrentTheme());
        assertSame(ZG_THEMES.LEAF, ZG_MyApplication.selectedTheme);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("LEAF", restart.getStringExtra("selected_theme"));
        render(restart);
        awaitRenders();
        // The interrupted Shine folder stays short of a full set, while LEAF gets all 273 frames.
        assertTrue(ZG_FileUtils.getImageDirectory("Shine").list().length < FRAMES);
        assertEquals(FRAMES, ZG_FileUtils.getImageDirectory("LEAF").list().length);
        // early in the first transition a leaf of the second picture opens in the middle of the first
        Bitmap leaf = frame("LEAF", 15);
        assertTrue(TestSupport.near(Color.GREEN, leaf.getPixel(160, 235)));
        assertTrue(TestSupport.near(Color.RED, leaf.getPixel(2, 2)));
    }

    @Test
    public void theCurrentThemeTappedAgainWhileRenderingIsRenderedOnce() throws Exception {
        render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        RecyclerView themes = activity.findViewById(R.id.rvThemes);
        // Tapping the already selected Shine starts the service again, and the second request must
        // not double the frames or videoImages.
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        awaitRenders();
        assertEquals(FRAMES, ZG_FileUtils.getImageDirectory("Shine").list().length);
        assertEquals(7 * 16, ZG_MyApplication.getInstance().videoImages.size());
    }

    @Test
    public void makeVideoEncodesTheFramesWithTheSongAndOpensTheSaveScreen() throws Exception {
        render(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        awaitRenders();
        activity.findViewById(R.id.makevideobtn).performClick();
        TestSupport.runUntil("the save screen", 120000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZG_SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        File video = new File(saved.getStringExtra("videourl"));
        assertEquals(activity.getString(R.string.app_name), video.getParentFile().getName());
        // The name is video_ followed by two-digit, two-digit, four-digit and three more two-digit
        // fields joined by underscores, then .mp4.
        assertTrue(video.getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        String streams = ffprobe(video);
        assertTrue(streams, streams.contains("codec_type=video") && streams.contains("codec_type=audio"));
        // After encoding, templyrics and audio are removed and temp keeps nothing but folders.
        assertFalse(TestSupport.appFolder("templyrics").exists());
        assertFalse(TestSupport.appFolder("audio").exists());
        for (File file : TestSupport.appFolder("temp").listFiles()) {
            assertTrue(file.isDirectory());
        }
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    static String ffprobe(File video) throws Exception {
        // Runs ffprobe from the PATH with stderr merged in, so any error appears in the returned
        // text that the asserts print on failure.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", video.getPath()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        // Reading the output to its end before waitFor keeps the child from blocking on a full
        // pipe.
        process.waitFor();
        return out.toString();
    }

    @Test
    public void whenFfmpegFailsItsMessageShowsAndTheWaitEnds() throws Exception {
        // Without the audio folder the encoder cannot find the song, and its error text must reach
        // the toast.
        TestSupport.deleteTree(TestSupport.appFolder("audio"));
        activity.findViewById(R.id.makevideobtn).performClick();
        TestSupport.runUntil("the message", 60000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No such file or directory"));
        assertFalse(activity.progressDialog.isShowing());
        // No save screen is started after a failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
