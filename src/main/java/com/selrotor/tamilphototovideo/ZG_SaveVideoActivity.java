/*
 * Plays back a finished video whose path arrives in the "videourl" extra, with a play/pause
 * button, a seek bar and elapsed and total time labels, and offers share, delete and back actions.
 * While the video plays, seekrunnable posts itself on the handler every 100 ms to move the seek
 * bar and the elapsed label. Pausing, an error or completion removes it, and it also stops
 * rescheduling itself once playback is not running. Share and back show a loaded interstitial
 * first and do their real work in its onAdClosed; with no ad loaded they act at once. Button and
 * dialog sizes are scaled from a 1080x1920 reference to the real screen.
 */
package com.selrotor.tamilphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ZG_SaveVideoActivity extends Activity {


    /**
     * seekrunnable is posted here, and it runs on the thread that built the activity, so it may
     * update the views directly.
     */
    Handler handler = new Handler();
    PowerManager.WakeLock wakeLock;
    File videoFile;
    ProgressDialog progressDialog;
    Display display;
    WindowManager wm;
    DisplayMetrics metrics;
    int height, width;
    InterstitialAd interstitialAd;
    PowerManager powerManager;
    ProgressDialog pd = null;
    /**
     * Set true when the player has prepared the file and false when it reports an error.
     */
    boolean isVgood = true;
    ImageView back_ll, delete_ll, share_ll, home_ll, ivBtnPreview, img_btn_yes, img_btn_no;
    /**
     * Seek bar units are milliseconds, because onPrepared sets the bar's maximum to the duration
     * in milliseconds.
     */
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                int currpos = videoView.getCurrentPosition();
                seekVideo.setProgress(currpos);
                try {
                    tvSeekLeft.setText(formatTimeUnit(currpos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reschedules itself only inside the isPlaying check, so the chain ends on its own
                // when playback stops.
                handler.postDelayed(seekrunnable, 100);
            }
        }
    };
    int duration = 0;
    String videoPath, path;
    SeekBar seekVideo;
    TextView tvSeekLeft, tvSeekRight;
    VideoView videoView;
    LinearLayout maindailog;
    Bitmap saveBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zg_activity_save_video);
        //start loading ads
        loadInterstitial();
        back_ll = findViewById(R.id.back_ll);
        delete_ll = findViewById(R.id.delete_ll);
        share_ll = findViewById(R.id.share_ll);
        ivBtnPreview = findViewById(R.id.ivBtnPreview);

        delete_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                open(v);

            }
        });

        back_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoView = findViewById(R.id.videoView);

        seekVideo = findViewById(R.id.seekVideo);

        tvSeekLeft = findViewById(R.id.tvSeekLeft);

        tvSeekRight = findViewById(R.id.tvSeekRight);

        metrics = getResources().getDisplayMetrics();

        height = metrics.heightPixels;

        width = metrics.widthPixels;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on while the preview is showing. It is acquired in
        // onResume and released in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        // Resizes back_ll, delete_ll, share_ll and ivBtnPreview, so it has to run after those
        // views are found.
        popuplayout();

        // If the extra is missing, videoPath is null and new File throws NullPointerException.
        videoPath = getIntent().getStringExtra("videourl");

        videoFile = new File(videoPath);

        // Uses videoPath and the width and height read above, so those must be set first.
        initVideoView();

        seekVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seekrunnable's setProgress also fires this callback, and the check keeps those
                // calls from seeking the video back to its own position every 100 ms.
                if (fromUser) {
                    videoView.seekTo(progress);
                    try {
                        tvSeekLeft.setText(formatTimeUnit(progress));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivBtnPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        ivBtnPreview.setImageResource(R.drawable.paly);
                        handler.removeCallbacks(seekrunnable);
                    } else {
                        videoView.start();
                        ivBtnPreview.setImageResource(R.drawable.pause);
                        // Restarts the polling chain, which ended when playback paused.
                        handler.postDelayed(seekrunnable, 100);
                    }
                }
            }
        });
        share_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When an ad is ready, sharing waits until the ad is closed, so the chooser opens
                // after the ad has gone. Otherwise the branch below shares right away.
                if (interstitialAd.isLoaded()) {
                    interstitialAd
                            .setAdListener(new AdListener() {

                                @Override
                                public void onAdClosed() {
                                    Intent sharingIntent = new Intent("android.intent.action.SEND");

                                    // If the file is gone, a toast is shown instead of opening the
                                    // chooser.
                                    if (videoFile.exists()) {
                                        Log.e("Share Video FIle", "Exists");
                                        Uri uri;
                                        // On M and later the file is shared through a FileProvider
                                        // content URI whose authority is the package name plus
                                        // ".provider". Older versions get a plain file URI.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            uri = FileProvider.getUriForFile(
                                                    getApplicationContext(),
                                                    getApplicationContext().getPackageName() + ".provider", videoFile);

                                        } else {
                                            uri = Uri.fromFile(videoFile);
                                        }
                                        sharingIntent.setType("video/mp4");
                                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                        startActivity(Intent.createChooser(sharingIntent, "Share video using"));
                                    } else {
                                        Toast.makeText(ZG_SaveVideoActivity.this, "File Does Not Exist!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    interstitialAd.show();

                } else {

                    Intent sharingIntent = new Intent("android.intent.action.SEND");

                    if (videoFile.exists()) {
                        Log.e("Share Video FIle", "Exists");
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(
                                    getApplicationContext(),
                                    getApplicationContext().getPackageName() + ".provider", videoFile);

                        } else {
                            uri = Uri.fromFile(videoFile);
                        }

                        sharingIntent.setType("video/mp4");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(Intent.createChooser(sharingIntent, "Share video using"));
                    } else {
                        Toast.makeText(ZG_SaveVideoActivity.this, "File Does Not Exist!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the delete confirmation dialog. Each call overwrites the img_btn_yes, img_btn_no and
     * maindailog fields with the new dialog's views.
     */
    public void open(View v) {
        final Dialog d_delete = new Dialog(ZG_SaveVideoActivity.this);
        d_delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final TextView tvMessage;
        // A transparent decor lets the dialog layout's own background show at its edges.
        d_delete.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        d_delete.setContentView(R.layout.zg_dialog_delete);
        tvMessage = d_delete.findViewById(R.id.maintext);
        img_btn_yes = d_delete.findViewById(R.id.img_btn_yes);
        img_btn_no = d_delete.findViewById(R.id.img_btn_no);
        maindailog = d_delete.findViewById(R.id.maindailog);
        // Sizes the three views found just above, so it has to run after they are found.
        popuplayout_dialog();

        tvMessage.setText(getResources().getString(R.string.delete_msg));

        img_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteVideo starts the main screen and finishes this activity, and the dialog is
                // dismissed after that.
                deleteVideo();
                d_delete.dismiss();
            }
        });
        img_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d_delete.dismiss();
            }
        });
        d_delete.show();
    }

    void initVideoView() {

        videoView.setVideoPath(videoPath);

        // Sizes the player to the full screen in pixels, taken from the display metrics read in
        // onCreate.
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // Parks playback at 100 ms while the seek bar and elapsed label are reset to zero.
                videoView.seekTo(100);

                ivBtnPreview.setImageResource(R.drawable.paly);

                seekVideo.setProgress(0);

                tvSeekLeft.setText("00:00");

                // Duration is in milliseconds, the same unit as getCurrentPosition and seekTo, so
                // seek bar progress maps straight onto the video position.
                duration = mp.getDuration();

                seekVideo.setMax(duration);
                try {
                    // For a duration of 95000 ms the label reads "01:35".
                    tvSeekRight.setText(formatTimeUnit(duration));
                } catch (Exception e) {
                }

                isVgood = true;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isVgood = false;
                Toast.makeText(getApplicationContext(), "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(seekrunnable);
                } catch (Exception e) {
                }
                // Returning true marks the error as handled, so the player does not go on to call
                // the completion listener.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // Resets to the same state as onPrepared, so pressing play again starts near the
                // beginning.
                videoView.seekTo(100);

                ivBtnPreview.setImageResource(R.drawable.paly);

                seekVideo.setProgress(0);

                tvSeekLeft.setText("00:00");

                handler.removeCallbacks(seekrunnable);
            }
        });

    }

    /**
     * Formats milliseconds as whole minutes and leftover seconds, for example 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, "02:05". Minutes are not capped at 59, so 3725000 ms
     * gives "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit
                .MILLISECONDS.toMinutes(millis)));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is acquired on every resume and released on every pause.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onBackPressed() {
        // Empties the shared ZG_Cons lists before leaving, on both the ad path and the direct
        // path.
        ZG_Cons.bitmapimg.clear();
        ZG_Cons.savelyricsbmp.clear();
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Intent it = new Intent(ZG_SaveVideoActivity.this, ZG_MainActivity.class);
                    // These flags clear the task so that the main screen becomes its new root.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(it);
                    finish();
                    // Requests a new ad into interstitialAd, replacing the one that was just
                    // shown.
                    loadInterstitial();
                }
            });
            interstitialAd.show();

        } else {
            Intent it = new Intent(this, ZG_MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
            super.onBackPressed();
        }
    }

    void deleteVideo() {
        videoFile.delete();
        // On KitKat and later only the deleted path is sent to the media scanner for a rescan;
        // older versions get a media-mounted broadcast for all of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(videoFile);
            intent.setData(contentUri);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())));
        }
        // Returns to the main screen and closes this one once the file has been removed.
        Intent in = new Intent(getApplicationContext(), ZG_MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Joins the folder, a yyyy-MM-dd-HH-mm-ss timestamp and the extension, so files saved within
     * the same second get the same name. A null folder name makes getFolderPath return null, and
     * the path then begins with "null/".
     */
    public static String getFullFileName(String str, String str2) {
        return getFolderPath(str) + "/" + getDateFileName() + "." + str2;
    }

    public static String getFolderPath(String str) {
        if (str == null) {
            return null;
        }
        // The folder is resolved under external storage and created, including any parent folders,
        // when it does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(), str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getDateFileName() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            // Falls back to a hex string of a random UUID's hash when date formatting throws.
            return Integer.toHexString(UUID.randomUUID().hashCode());
        }
    }

    void popuplayout() {

        // Scales 65 reference pixels to the real screen, multiplying before the integer division
        // so that only the final result is truncated. For example, a 720x1280 screen gives
        // 65*720/1080 = 43 by 65*1280/1920 = 43.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(65 * getResources().getDisplayMetrics().widthPixels / 1080,
                65 * getResources().getDisplayMetrics().heightPixels / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        back_ll.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(65 * getResources().getDisplayMetrics().widthPixels / 1080,
                65 * getResources().getDisplayMetrics().heightPixels / 1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        delete_ll.setLayoutParams(params1);
        // The delete and share buttons share one params object, so they always get the same size.
        share_ll.setLayoutParams(params1);

        // The preview button is 50x60 on the reference screen, slightly taller than it is wide.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50 * getResources().getDisplayMetrics().widthPixels / 1080,
                60 * getResources().getDisplayMetrics().heightPixels / 1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivBtnPreview.setLayoutParams(params2);
    }

    void popuplayout_dialog() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150 * getResources().getDisplayMetrics().widthPixels / 1080,
                100 * getResources().getDisplayMetrics().heightPixels / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_btn_yes.setLayoutParams(params);
        img_btn_no.setLayoutParams(params);


        // On a 720x1280 screen the dialog body becomes 900*720/1080 = 600 by 350*1280/1920 = 233
        // pixels.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(900 * getResources().getDisplayMetrics().widthPixels / 1080,
                350 * getResources().getDisplayMetrics().heightPixels / 1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        maindailog.setLayoutParams(params2);
    }

    // Load interstitial ad
    private void loadInterstitial() {
        //configure Ad unit
        interstitialAd = new InterstitialAd(this);
        // Each call builds a new InterstitialAd, so a listener set on the previous instance does
        // not carry over.
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // The request is built by ConsentSDK for this activity, and the ad loads asynchronously,
        // so isLoaded stays false until loading finishes.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
