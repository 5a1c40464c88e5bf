package com.selrotor.tamilphototovideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import zg.mask.ZG_THEMES;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a clean phone state and the host's parts (storage, media). */
class TestSupport {

    static final int[] PHOTO_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, Color.rgb(255, 128, 0)};

    /** External storage at one fixed folder for the whole run, emptied; the app's shared state reset. */
    static void resetPhone() {
        File storage = new File(System.getProperty("user.dir"), "target/sdcard");
        deleteTree(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        ZG_Cons.savebmp.clear();
        ZG_Cons.bitmapimg.clear();
        ZG_Cons.bmp.clear();
        ZG_Cons.savelyricsbmp.clear();
        ZG_MusicActivity.song_id_list.clear();
        ZG_MusicActivity.pos = 0;
        ZG_Frame_Icon_Utils.load = false;
        ZG_MyApplication.selectedTheme = ZG_THEMES.Shine;
        ZG_MyApplication.VIDEO_WIDTH = 320;
        ZG_MyApplication.VIDEO_HEIGHT = 470;
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static File appFolder(String sub) {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_folder_name) + "/" + sub);
    }

    /** A plain JPEG photo, w by h, its left half of one colour and its right half of another. */
    static File photo(File file, int left, int right, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(left);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A one-second mp4 made by the machine's ffmpeg, in the app's video folder. */
    static File video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + name);
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start();
        assertTrue(ffmpeg.waitFor() == 0);
        return file;
    }

    /** Song 1 chosen and copied, and eight framed photos of the colours above, as the song screen leaves them. */
    static void songAndFramedPhotos() throws IOException {
        ZG_MusicActivity.pos = 1;
        ZG_MusicActivity.song_id_list.add(R.raw.kaalai_thendral);
        ZG_MusicActivity.song_id_list.add(R.raw.nila_paadal);
        ZG_MusicActivity.pathList = new ArrayList<>();
        File song = new File(appFolder("audio"), R.raw.nila_paadal + ".mp3");
        song.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.nila_paadal)) {
            Files.copy(in, song.toPath());
        }
        for (int color : PHOTO_COLORS) {
            Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ZG_Cons.savebmp.add(bitmap);
            ZG_Cons.bitmapimg.add(bitmap);
            ZG_MusicActivity.pathList.add("photo");
        }
    }

    /** Runs the main looper, as the phone would, until the condition holds. */
    static void runUntil(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The screen's wake lock is held while it is in front, and let go each time it leaves. */
    static void assertHeldOnlyWhileShown(ActivityController<?> screen, PowerManager.WakeLock lock) {
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
    }

    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }
}
