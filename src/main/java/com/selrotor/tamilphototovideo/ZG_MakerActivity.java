/*
 * Builds a slideshow video: the screen shows eight preview bitmaps from the shared ZG_Cons lists,
 * offers a horizontal theme list, and starts ZG_ImageCreatorService with the current theme.
 * Pressing the make button runs ProcessVideo, which builds an ffmpeg command that joins the
 * numbered JPEG frames of the selected theme with the chosen mp3. Control then passes to the
 * asynchronous ffmpeg callbacks. On success they clear the temp, templyrics and audio folders, ask
 * the media scanner to index the mp4, dismiss the dialog and, after 500 ms, open
 * ZG_SaveVideoActivity. The FFmpeg binary is loaded in onCreate so that it is ready before any
 * execute call.
 */
package com.selrotor.tamilphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import zg.photopicker.utils.ZG_FileUtils;
import zg.service.ZG_ImageCreatorService;

public class ZG_MakerActivity extends Activity {

    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8,iv9,iv10, backimg_final;
    /**
     * outputPath is written by ProcessVideo on a worker thread and read later by the ffmpeg
     * success callback and by runnable, so it holds the final mp4 path only once doInBackground
     * has run.
     */
    String outputPath = "", inputpath;
    /**
     * Editor for the "theme" preferences, exposed statically; the code shown here only creates it
     * and never writes through it.
     */
    public static SharedPreferences.Editor edit;
    ImageView makevideo;
    ZG_MoviewThemeAdapter themeAdapter;
    RecyclerView rvThemes;
    Handler handler = new Handler();
    FFmpeg ffmpeg;
    int ScreenHeight;
    int ScreenWidth;
    DisplayMetrics metrics;
    WebView wv;
    ProgressDialog progressDialog;
    AdView adView;
    /**
     * Static log file in ZG_FileUtils.TEMP_DIRECTORY; each ProcessVideo run deletes and recreates
     * it, so every encode starts with an empty file.
     */
    static File logFile = new File(ZG_FileUtils.TEMP_DIRECTORY, "video.txt");
    String musicFile = null;
    ZG_MyApplication application;
    String folderPath = null;
    int total;
    /**
     * Seconds of video per selected image; multiplied by the image count to get the -t duration
     * passed to ffmpeg.
     */
    float seconds = 3.8f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_maker);

        loadBanner();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;

        folderPath = Environment.getExternalStorageDirectory().getPath() +
                "/" + getResources().getString(R.string.app_name);

        /*Load ffmpeg library*/
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        // loadBinary only logs success or failure, so a device that cannot load ffmpeg is noticed
        // only when the later execute call fails.
        loadFFMpegBinary();

        application = ZG_MyApplication.getInstance();

        backimg_final = findViewById(R.id.backimg_final);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        iv5 = findViewById(R.id.iv6);
        iv6 = findViewById(R.id.iv7);
        iv7 = findViewById(R.id.iv8);
        iv8 = findViewById(R.id.iv9);
        rvThemes = findViewById(R.id.rvThemes);
        makevideo = findViewById(R.id.makevideobtn);
        popuplayout();

        int noImage = ZG_Cons.bitmapimg.size();
        // The float product is truncated to whole seconds, e.g. 5 images give 5 × 3.8 = 19.0 → 19
        // and 8 images give 30.4 → 30; zero images give 0.
        total = (int) (noImage * seconds);

        // The mp3 path is built from ZG_MusicActivity.song_id_list at index ZG_MusicActivity.pos.
        // It lives in the audio folder that deleteTempaudioFile empties after a successful encode
        // and on back press.
        musicFile = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().
                getString(R.string.app_folder_name) + "/audio/" + ZG_MusicActivity.song_id_list.get(ZG_MusicActivity.pos)
                + ".mp3";


        SharedPreferences sh = getSharedPreferences("theme", MODE_PRIVATE);
        edit = sh.edit();

        setUpThemeAdapter();

        // The service receives the current theme as the EXTRA_SELECTED_THEME extra; ProcessVideo
        // later reads its frames from the image directory of ZG_MyApplication.selectedTheme.
        Intent intent = new Intent(application, ZG_ImageCreatorService.class);
        intent.putExtra(ZG_ImageCreatorService.EXTRA_SELECTED_THEME, application.getCurrentTheme());
        application.startService(intent);

        // Needs at least eight entries in ZG_Cons.savelyricsbmp; fewer would make get() throw
        // IndexOutOfBoundsException during onCreate.
        iv1.setImageBitmap(ZG_Cons.savelyricsbmp.get(0));
        iv2.setImageBitmap(ZG_Cons.savelyricsbmp.get(1));
        iv3.setImageBitmap(ZG_Cons.savelyricsbmp.get(2));
        iv4.setImageBitmap(ZG_Cons.savelyricsbmp.get(3));
        iv5.setImageBitmap(ZG_Cons.savelyricsbmp.get(4));
        iv6.setImageBitmap(ZG_Cons.savelyricsbmp.get(5));
        iv7.setImageBitmap(ZG_Cons.savelyricsbmp.get(6));
        iv8.setImageBitmap(ZG_Cons.savelyricsbmp.get(7));

        backimg_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        makevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the thread pool executor instead of the default serial executor, so the
                // task does not queue behind other AsyncTasks; it takes no parameters.
                new ProcessVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    void setUpThemeAdapter() {
        themeAdapter = new ZG_MoviewThemeAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);

        // A one-row horizontal GridLayoutManager lays the theme items out as a single scrolling
        // strip.
        rvThemes.setLayoutManager(manager);
        rvThemes.setItemAnimator(new DefaultItemAnimator());
        rvThemes.setAdapter(themeAdapter);
    }

    /**
     * LOAD FFMPEG BINARY
     */
    void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    /**
     * EXECUTE FFMPEG BINARY
     */
    void execFFmpegBinary(final String[] command) {
        try {
            // ffmpeg.execute returns at once and reports through these callbacks, so progressDialog
            // stays on screen until onFailure or onSuccess dismisses it. A
            // FFmpegCommandAlreadyRunningException is caught and ignored, which leaves the dialog
            // showing.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                    Log.e(" FFMPEG Failed :", s);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onSuccess(String s) {
                    // Cleanup runs only after a successful encode, because the frames and the mp3
                    // that the command reads must exist until ffmpeg has finished.
                    deleteTempFile();
                    deleteTemplyricsFile();
                    deleteTempaudioFile();

                    final File file = new File(outputPath);
                    // asks the media scanner to index the new video
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{file.getAbsolutePath()},
                            new String[]{"mp4"}, null);
                    // Navigation to the save screen is posted with a 500 ms delay on the
                    // main-thread handler rather than started directly from the callback.
                    handler.postDelayed(runnable, 500);
                    progressDialog.dismiss();


                }

                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Deletes each file directly inside the temp folder and broadcasts a scan for its path so the
     * media store can drop the entry. Before KitKat it broadcasts ACTION_MEDIA_MOUNTED for the
     * same path instead.
     */
    private void deleteTempFile() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().
                getString(R.string.app_folder_name) +"/temp";
        File dir = new File(path);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files!=null) {
                for (File file : files) {
                    file.delete();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            }
            // File.delete on a directory succeeds only when it is empty, so any subfolder left
            // inside keeps the folder in place.
            dir.delete();
        }
    }

    /**
     * Same steps as deleteTempFile, applied to the templyrics folder.
     */
    private void deleteTemplyricsFile() {

        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().
                getString(R.string.app_folder_name) +"/templyrics";
        File dir = new File(path);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files!=null) {
                for (File file : files) {
                    file.delete();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * Same steps applied to the audio folder, which also holds the mp3 used as musicFile.
     */
    private void deleteTempaudioFile() {

        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().
                getString(R.string.app_folder_name) +"/audio";
        File dir = new File(path);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files!=null) {
                for (File file : files) {
                    file.delete();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * Sets up the output location and the ffmpeg command on a worker thread; onPostExecute and
     * onProgressUpdate do nothing, because completion is reported by the ffmpeg callbacks instead.
     */
    public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>> {
        File imgDir;
        String cmd;
        String[] args;

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user stays on this screen until an ffmpeg
            // callback dismisses it.
            progressDialog = new ProgressDialog(ZG_MakerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        @SuppressLint("SdCardPath")
        protected List<String> doInBackground(Integer... params) {


            logFile.delete();
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Frames are read from the directory ZG_FileUtils.getImageDirectory returns for the
            // selected theme, matched by the img%5d.jpg pattern.
            imgDir = ZG_FileUtils.getImageDirectory(ZG_MyApplication.selectedTheme.toString());

            Calendar calendar = Calendar.getInstance();
            // The timestamp pattern uses only digits and underscores, so the file name has no
            // spaces or separators that would upset the '&' split.
            String dateNow = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(calendar.getTime());
            outputPath = folderPath;
            inputpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources()
                    .getString(R.string.app_folder_name) + "/templyrics";
            outputPath = folderPath;
            File dir = new File(outputPath);
            // Creates the folderPath directory, which is the parent of the output mp4 because both
            // are built from app_name.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources()
                    .getString(R.string.app_name) + "/video_" + dateNow + ".mp4";

            // ffmpeg arguments joined by '&' and split below
            cmd = "-y" + "&" + "-r" + "&" + "9.0" + "&" + "-i" + "&" + imgDir.getAbsolutePath() + "/img%5d" + ".jpg&" + "-i" + "&" + musicFile + "&" + "-map" + "&0:0" + "&" + "-map" + "&1:0" + "&" + "-vcodec" + "&" + "libx264" +
                    "&" + "-acodec" + "&" + "aac" + "&" + "-r" + "&" + "30" + "&" + "-t" + "&" + total + "&" + "-strict" + "&" + "experimental" + "&" + "-preset" + "&" + "ultrafast" + "&" + outputPath;

            // The joined command reads as -y -r 9.0 -i frames -i mp3 -map 0:0 -map 1:0 -vcodec
            // libx264 -acodec aac -r 30 -t total -strict experimental -preset ultrafast output.
            // Frames are read at 9 per second, output at 30 fps, and the length is capped at total
            // seconds. Splitting on '&' works only if no path contains that character.
            String[] command = cmd.split("&");
            if (command.length != 0) {
                execFFmpegBinary(command);
            } else {
                Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
            }

            // Returns right after handing the command to ffmpeg, before encoding has finished.
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(List<String> results) {

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }

    /**
     * Deletes only files ending in ".mp3" directly inside filepath; other files and subfolders are
     * left untouched.
     */
    void removemusic(String filepath) {
        File folder = new File(filepath);
        File[] listFile;
        if (folder.exists()) {
            listFile = folder.listFiles();
            if (listFile != null) {
                for (File file : listFile) {
                    if (file.getName().endsWith(".mp3")) {
                        file.delete();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Clears the shared static lists so that the next pass through the picker and music
        // screens starts empty, then removes the audio folder's files.
        ZG_MusicActivity.pathList.clear();
        ZG_Cons.bitmapimg.clear();
        ZG_Cons.savelyricsbmp.clear();
        ZG_Cons.savebmp.clear();
        deleteTempaudioFile();
        super.onBackPressed();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Removes any pending copy of this runnable before leaving, so a second post cannot
            // open the save screen twice.
            handler.removeCallbacks(runnable);
            Intent intent = new Intent(ZG_MakerActivity.this, ZG_SaveVideoActivity.class);
            intent.putExtra("videourl", outputPath);
            intent.putExtra("fromactivity", "vmaker");
            // NEW_TASK with CLEAR_TOP starts the save screen and clears any activities above an
            // existing instance; finish() then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    void popuplayout() {
        // Sizes scale from a 1080×1920 reference. On a 720×1280 screen the back button gets
        // 65×720/1080 = 43 by 65×1280/1920 = 43 pixels, and the make button gets 365×720/1080 =
        // 243 by 43 pixels.
        RelativeLayout.LayoutParams rllayoutPramBackground = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels) * 65 / 1080, (getResources().getDisplayMetrics().heightPixels) * 65 / 1920);
        rllayoutPramBackground.addRule(RelativeLayout.CENTER_IN_PARENT);
        backimg_final.setLayoutParams(rllayoutPramBackground);

        RelativeLayout.LayoutParams rllayoutPramBackground1 = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels) * 365 / 1080, (getResources().getDisplayMetrics().heightPixels) * 65 / 1920);
        rllayoutPramBackground1.addRule(RelativeLayout.CENTER_IN_PARENT);
        makevideo.setLayoutParams(rllayoutPramBackground1);

    }


    private void loadBanner()
    {
        adView = findViewById(R.id.adView);
        // The ad request is built through ConsentSDK for this activity rather than with a plain
        // AdRequest.Builder.
        AdRequest request = ConsentSDK.getAdRequest(ZG_MakerActivity.this);
        adView.loadAd(request);
    }
}
