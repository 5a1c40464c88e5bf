/*
 * Application subclass that serves as the process-wide holder of video-making state: the current
 * frame, seconds per image, selected folder, image path lists and a set of static flags. onCreate
 * stores the static instance that getInstance returns, sets the defaults, creates the app
 * directory when no permission check is needed and starts loading the FFmpeg binary. It also
 * stores the chosen theme in the "theme" SharedPreferences file, resolves gallery bucket names
 * from URIs and can find or launch other installed apps by their launcher label.
 */
package com.selrotor.tamilphototovideo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zg.Util.ZG_PermissionModelUtil;
import zg.mask.ZG_THEMES;
import zg.photopicker.utils.ZG_FileUtils;

public class ZG_MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static ZG_MyApplication instance;
    public static boolean islistchanged = false;
    private ArrayList<String> allFolder;
    int frame;
    private float second;
    private String selectedFolderId;
    /**
     * Read by ZG_MusicActivity.bitmapResize as the size of the frame each photo is fitted into.
     */
    public static int VIDEO_WIDTH;
    public static  int VIDEO_HEIGHT;

    public ArrayList<String> welcomeImages;
    public ArrayList<String> videoImages;
    public float EXTRA_FRAME_TIME = 0.9f;
    public static boolean isStoryAdded = false;
    public int endFrame = 0;
    public int startFrame = 0;
    public static boolean isStartSave = false;
    public static boolean isStartRemoved = false;
    public static boolean isEndSave = false;
    public static boolean isLastRemoved = false;

    public boolean isEditModeEnable = false;

    public boolean isFirstTimeTheme = true;

    public boolean isFromSdCardAudio = false;

    public boolean isSelectSYS = false;

    String mAudioDirPath = "";

    public int min_pos = Integer.MAX_VALUE;

    Bitmap bitmapSecond;
    public int posForAddMusicDialog = 0;

    public static int TEMP_POSITION = -1;

    public static ZG_MyApplication getInstance() {
        return instance;
    }

    /**
     * True only for a non-empty path ending in lower-case ".mp3"; "song.MP3" gives false.
     */
    private boolean isAudioFile(String path){
        return !TextUtils.isEmpty(path) && path.endsWith(".mp3");
    }

    /**
     * Compares the class's fully qualified name with the component class of each running service
     * the system reports, and returns false when none matches.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        frame = 0;

        second = 2.0f;
        selectedFolderId = "";
        videoImages = new ArrayList();
        welcomeImages = new ArrayList();

        init();

    }

    private void init() {
        // The directory is created here only when no runtime permission check is needed; otherwise
        // it is left for later.
        if (!new ZG_PermissionModelUtil(this).needPermissionCheck()) {
            if (!ZG_FileUtils.APP_DIRECTORY.exists()) {
                ZG_FileUtils.APP_DIRECTORY.mkdirs();
            }
        }

        try {
            // A device that FFmpeg does not support makes loadLib throw; the exception is caught
            // and printed so startup continues.
            loadLib();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback passed to loadBinary: the no-argument callbacks do nothing, and the String
     * overloads log their message under the tag "ffmpeg".
     */
    class FFmpegLoadHandler implements FFmpegLoadBinaryResponseHandler {

        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        public void onFailure(String s) {
            Log.e("ffmpeg", s);
        }

        public void onSuccess(String s) {
            Log.e("ffmpeg", s);
        }
    }

    private void loadLib() throws FFmpegNotSupportedException {
        FFmpeg.getInstance(this).loadBinary(new FFmpegLoadHandler());
    }

    public ArrayList<String> getAllFolder() {
        return this.allFolder;
    }

    public String getBucketNameFromURI(Uri uri) {
        // A string that starts with "/" is treated as a plain file path and returned unchanged
        // instead of being queried.
        if (uri.toString().startsWith("/")) {
            return uri.toString();
        }
        String filePath = null;
        // Returns null when the query finds no row or gives no cursor.
        Cursor cursor = getContentResolver().query(uri, new String[]{"bucket_display_name"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            // Only the first row's bucket_display_name is read, and the cursor is closed before
            // returning.
            filePath = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
        }
        cursor.close();
        return filePath;
    }

    public String getCurrentTheme() {
        // Falls back to the name of ZG_THEMES.Shine when no theme has been saved; setCurrentTheme
        // writes the same key.
        return getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", ZG_THEMES.Shine.toString());
    }


    public int getFrame() {
        return this.frame;
    }

    public float getSecond() {
        return this.second;
    }

    public String getSelectedFolderId() {
        return this.selectedFolderId;
    }

    public Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    public void initArray() {
        // Replaces the list with a new empty one; code still holding the old list keeps its
        // contents.
        this.videoImages = new ArrayList();
    }

    public boolean runApp(String appLabel, int mode) {
        try {
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
            // Apps are matched by their visible launcher label: the first match is checked, or in
            // mode 1 the first one that can be launched is started.
            for (int i = 0; i < pkgAppsList.size(); i++) {
                if (pkgAppsList.get(i).loadLabel(getPackageManager()).equals(appLabel)) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgAppsList.get(i).activityInfo.applicationInfo.packageName);
                    // Any mode other than 1 only checks whether the app can be launched
                    if (mode != 1) {
                        return launchIntent != null;
                    }
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                        return true;
                    }
                }
            }
            // Also reached when no launcher activity has the given label.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCurrentTheme(String currentTheme) {
        SharedPreferences.Editor edit = getSharedPreferences("theme", MODE_PRIVATE).edit();
        edit.putString("current_theme", currentTheme);
        // commit writes synchronously, so a following getCurrentTheme reads the new value.
        edit.commit();
    }

    public void setFrame(int i) {
        this.frame = i;
    }

    public void setSecond(float f) {
        this.second = f;
    }

    public void setSelectedFolderId(String str) {
        this.selectedFolderId = str;
    }

    public Typeface getApplicationTypeFace() {
        // Always returns null, so callers get no typeface from it.
        return null;
    }

    /**
     * Starts as Shine and is separate from the theme stored in preferences; setCurrentTheme does
     * not change it.
     */
    public static ZG_THEMES selectedTheme = ZG_THEMES.Shine;

}
