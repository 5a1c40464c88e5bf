/*
 * Lists the bundled raw audio resources, plays the tapped one in a looping preview dialog, and
 * then turns eight picked photos into framed JPEG slides for the video. Tapping a list row creates
 * a MediaPlayer and wires the dialog's play, next and close buttons, while a Handler-posted
 * runnable moves the seek bar every 100 ms as long as the player runs. The next button copies that
 * row's raw audio to external storage, records the row in the static pos and starts the image
 * picker with request code 1001. onActivityResult then decodes the picked paths into the shared
 * ZG_Cons lists, renders each through the on-screen preview layout, saves the snapshots and opens
 * the font style screen.
 */
package com.selrotor.tamilphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ZG_MusicActivity extends Activity {

    ListView list;
    Dialog song_dialog;
    MediaPlayer mp;
    ImageView backimg_music, close;

    ImageView btn_play;
    ImageView btn_next;
    ArrayList<String> song_nm_list = new ArrayList<>();
    /**
     * Index-aligned with song_nm_list by list(); list view row positions index it directly, both
     * when creating the player and when naming the copied audio file.
     */
    public static ArrayList<Integer> song_id_list = new ArrayList<>();
    TextView txt_song;
    /**
     * Length in milliseconds of the song most recently started from the list, and also the seek
     * bar's maximum.
     */
    public static int duration;

    SeekBar mseekbar;
    TextView start_time;
    TextView end_time;
    Handler handler = new Handler();
    FrameLayout frm;
    int ScreenHeight, ScreenWidth;
    DisplayMetrics metrics;

    PowerManager powerManager;
    PowerManager.WakeLock wl;
    Bitmap bmp;
    int img_size = 0;
    /**
     * Set to the tapped row just before the image picker is launched, so later screens can read
     * which song was chosen.
     */
    public static int pos = 0;
    int counter = 0;

    /**
     * Paths returned by the image picker under "KEY_DATA_RESULT", in the order the picker returned
     * them.
     */
    public static ArrayList<String> pathList;
    ProgressDialog dialog;
    Bitmap bitmap;
    AdView adView;

    ZG_BlurImageView blur_imageview;
    RelativeLayout mainrel;
    ImageView main_imageview;
    /**
     * The R.raw fields from list(); the next button reads fields[position], so list() must have
     * run before any row can be used.
     */
    Field[] fields;


    // Updates the seek bar and elapsed time while the song is playing
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            // Once the player is paused or has stopped, the runnable stops posting itself, so each
            // resume has to post it again.
            if (mp != null && mp.isPlaying()) {

                int current_Position = mp.getCurrentPosition();

                // Progress is in milliseconds, matching the maximum that was set to the song
                // duration.
                mseekbar.setProgress(current_Position);

                try {
                    start_time.setText(formatTimeUnit(current_Position));
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // This for update seekbar position after-100ms
                handler.postDelayed(seekrunnable, 100);
            }
        }
    };

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_music);
        // The content view has to be set first, because loadBanner looks up the ad view in it.
        loadBanner();

        list = findViewById(R.id.list);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen on and bright while this screen is visible; it is
        // acquired in onResume and released in onPause.
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;

        song_dialog = new Dialog(this);
        song_dialog.setContentView(R.layout.zg_alert_dialog);

        // The shared bitmap lists are emptied so that photos from an earlier run do not mix with
        // the next set.
        ZG_Cons.bitmapimg.clear();
        ZG_Cons.savebmp.clear();
        ZG_Cons.bmp.clear();

        song_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_play = song_dialog.findViewById(R.id.btn_play);
        btn_next = song_dialog.findViewById(R.id.btn_next);
        txt_song = song_dialog.findViewById(R.id.txt_song);
        start_time = song_dialog.findViewById(R.id.start_time);
        end_time = song_dialog.findViewById(R.id.end_time);
        close = song_dialog.findViewById(R.id.img_cancel);
        mseekbar = song_dialog.findViewById(R.id.seekBar);
        backimg_music = findViewById(R.id.backimg_music);
        frm = song_dialog.findViewById(R.id.frm);

        main_imageview = findViewById(R.id.main_imageview1);
        blur_imageview = findViewById(R.id.blur_imageview);
        mainrel = findViewById(R.id.mainrel12);

        // Both layout helpers set parameters on the views found just above, so they must run after
        // those lookups.
        popuplayout_dialog();
        popuplayout();

        // list() fills song_nm_list and song_id_list, which the adapter reads next, so it has to
        // run before the adapter is built.
        list();

        ZG_Song_Adapter songadap;

        // song_id_list is static and list() only appends to it, so each new instance of this
        // activity adds every raw id again and the id list grows past the name list.
        songadap = new ZG_Song_Adapter(getApplication(), song_nm_list, song_id_list);
        list.setAdapter(songadap);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // The dialog title takes the raw resource name of the tapped row.
                txt_song.setText(song_nm_list.get(position));
                // Switching songs while one is playing resets and releases the old player and
                // restarts the seek update for the new one.
                if (mp != null
                        && mp.isPlaying()) {
                    mp.reset();
                    mp.release();
                    mp = MediaPlayer.create(
                            getApplicationContext(), song_id_list.get(position));
                    mp.start();
                    btn_play.setImageResource(R.drawable.pause);
                    song_dialog.show();
                    duration = mp.getDuration();
                    mseekbar.setMax(duration);
                    try {
                        end_time.setText(formatTimeUnit(duration));
                    } catch (Exception ex) {

                    }
                    // The pending update is replaced by one for the new song.
                    handler.removeCallbacks(seekrunnable);
                    handler.postDelayed(seekrunnable, 100);
                } else {
                    // A paused or stopped player of an earlier song is released first.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(
                            getApplicationContext(), song_id_list.get(position));
                    mp.start();
                    btn_play.setImageResource(R.drawable.pause);
                    song_dialog.show();
                    duration = mp.getDuration();
                    mseekbar.setMax(duration);
                    try {
                        end_time.setText(formatTimeUnit(duration));
                    } catch (Exception ex) {

                    }
                    handler.postDelayed(seekrunnable, 100);
                }
                // On completion the same player is started again, so the song loops until it is
                // paused, stopped or replaced by another row.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();

                    }
                });
                // The play, next and close listeners are set again on every tap, replacing the
                // earlier ones, so each acts on the player and row of the latest tap.
                btn_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mp != null
                                && mp.isPlaying()) {
                            mp.pause();
                            btn_play.setImageResource(R.drawable.paly);
                            handler.removeCallbacks(seekrunnable);
                        } else {
                            mp.start();
                            btn_play.setImageResource(R.drawable.pause);
                            handler.postDelayed(seekrunnable, 100);
                        }
                    }
                });
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback stops and the dialog closes before the copy and the picker
                        // start.
                        mp.stop();
                        song_dialog.dismiss();
                        pos = position;

                        String folderDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
                        String appDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);

                        File appDirectory = new File(appDir);
                        File appDirectory1 = new File(folderDir + "/audio");
                        // The copy is named after the raw resource id, for example "<id>.mp3",
                        // inside the audio folder under app_folder_name.
                        File dest = new File(appDirectory1 + "/" + song_id_list.get(position) + ".mp3");

                        if (!appDirectory.exists())
                        {
                            // This should return true if successful
                            appDirectory.mkdirs();
                        }

                        if (!appDirectory1.exists())
                        {
                            // This should return true if successful
                            appDirectory1.mkdirs();
                        }

                        try (InputStream in = getResources().openRawResource(fields[position].getInt(position));
                             FileOutputStream out = new FileOutputStream(dest)) {
                            // The audio is copied in 1 KB chunks until read returns no more bytes;
                            // if the copy fails, the user is told and the picker does not open.
                            byte[] buff = new byte[1024];
                            int read;
                            while ((read = in.read(buff)) > 0) {
                                out.write(buff, 0, read);
                            }
                        }
                        catch (Exception e){
                            // The partly written file is removed so no truncated copy stays in the
                            // audio folder.
                            dest.delete();
                            Toast.makeText(ZG_MusicActivity.this, "Could not copy the song", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent next_i = new Intent(ZG_MusicActivity.this, ZG_PickImageActivity.class);
                        // Minimum and maximum are both 8, so the picker asks for exactly eight
                        // images; the slide loop in onActivityResult reads indexes 0 to 7.
                        next_i.putExtra("KEY_LIMIT_MAX_IMAGE", 8);
                        next_i.putExtra("KEY_LIMIT_MIN_IMAGE", 8);
                        startActivityForResult(next_i, 1001);
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mp.stop();
                        song_dialog.dismiss();
                    }
                });
            }
        });


        // Only user drags move the player; the runnable's own setProgress calls report fromUser as
        // false, so they never feed back into seekTo.
        mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mp.seekTo(progress);
                    try {
                        start_time.setText(formatTimeUnit(progress));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        backimg_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sizes scale from a 1080x1920 reference screen; on a 720x1280 screen the first parameters
     * give 720*359/1080 = 239 by 1280*75/1920 = 50 pixels.
     */
    void popuplayout_dialog() {

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 359 / 1080,
                getResources().getDisplayMetrics().heightPixels * 75 / 1920);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_next.setLayoutParams(param);
        // The same parameter object is shared by both buttons.
        btn_play.setLayoutParams(param);

        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 35 / 1080,
                getResources().getDisplayMetrics().heightPixels * 49 / 1920);
        param5.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This replaces the parameters set just above, so the play button ends at 35x49 on the
        // reference screen.
        btn_play.setLayoutParams(param5);

        RelativeLayout.LayoutParams param9 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 960 / 1080,
                getResources().getDisplayMetrics().heightPixels * 550 / 1920);
        // The margins are fixed pixel values and do not scale with the screen.
        param9.setMargins(22, 22, 22, 22);
        param9.addRule(RelativeLayout.CENTER_IN_PARENT);
        frm.setLayoutParams(param9);

    }

    /**
     * Scales the back button to 65x65 and the dialog's close button to 70x70 on the 1080x1920
     * reference, with the close button pinned to its parent's right edge.
     */
    void popuplayout() {

        RelativeLayout.LayoutParams param8 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 65 / 1080,
                getResources().getDisplayMetrics().heightPixels * 65 / 1920);
        param8.addRule(RelativeLayout.CENTER_IN_PARENT);
        backimg_music.setLayoutParams(param8);

        RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 70 / 1080,
                getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        param6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(param6);

    }

    /**
     * Whole minutes come first, then the remaining seconds: 125000 ms gives 2 minutes and 125 -
     * 120 = 5 seconds, "02:05"; minutes do not roll into hours, so 3725000 ms gives "62:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

    }

    /**
     * Collects the names and resource ids of the bundled raw audio files.
     */
    public void list() {

        // getFields gives the public static fields of R.raw in no guaranteed order; names and ids
        // stay paired because both are appended in the same iteration.
        fields = R.raw.class.getFields();

        for (int i = 0; i <= fields.length - 1; i++) {
            Log.e("Raw Asset:", fields[i].getName());
            song_nm_list.add(fields[i].getName());

            try {
                // The field is static, so the object passed to getInt is ignored and the field's
                // resource id is returned.
                song_id_list.add(fields[i].getInt(fields[i]));
                Log.i("Raw", "" + fields[i].getInt(fields[i]));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The seek update is removed first, so that it cannot run on the released player.
        handler.removeCallbacks(seekrunnable);
        if (mp != null) {
            mp.release();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacks(seekrunnable);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results return at once; only request 1001 is handled below.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 1001) {

            dialog = new ProgressDialog(ZG_MusicActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            String folderDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
            // Slide JPEGs go to a temp folder under app_folder_name.
            File appDirectory1 = new File(folderDir + "/temp");

            if (!appDirectory1.exists())
            {
                // This should return true if successful
                appDirectory1.mkdirs();
            }

            ZG_Cons.bitmapimg.clear();
            ZG_Cons.savebmp.clear();
            ZG_Cons.bmp.clear();

            pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");

            // When the picker gives no paths, nothing is decoded or saved.
            if (pathList != null && !pathList.isEmpty()) {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < pathList.size(); i++) {
                    final int number = i + 1;
                    sb.append("Photo" + number + ":" + pathList.get(i));
                    sb.append("\n");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side, so a 4000x3000 photo decodes to
                    // 2000x1500.
                    options.inSampleSize = 2;

                    Bitmap photo = BitmapFactory.decodeFile(pathList.get(i), options);
                    ZG_Cons.bitmapimg.add(photo);
                    // The file is decoded a second time with the same options, so bitmapimg and
                    // bmp hold separate bitmaps and only the second is scaled to the video frame.
                    Bitmap fitted = bitmapResize(BitmapFactory.decodeFile(pathList.get(i), options));
                    ZG_Cons.bmp.add(fitted);
                }

                // One slide is written for each of the eight picked photos, matching the count
                // requested from the picker.
                for (int i = 0; i < 8; i++) {

                    File mFile;
                    mFile = new File(appDirectory1,
                            String.format("img%05d.jpg", i));
                    bitmap = null;

                    // The fitted photo goes in the front view and the unscaled decode in the
                    // background view, which gets setBlur(5) before the whole layout is captured.
                    main_imageview.setImageBitmap(ZG_Cons.bmp.get(i));
                    blur_imageview.setImageBitmap(ZG_Cons.bitmapimg.get(i));
                    blur_imageview.setBlur(5);

                    bitmap = createBitmapFromView(mainrel);
                    ZG_Cons.savebmp.add(bitmap);

                    try (FileOutputStream out1 = new FileOutputStream(mFile)) {
                        // JPEG quality 100 is the highest compression quality value.
                        ZG_Cons.savebmp.get(i).compress(Bitmap.CompressFormat.JPEG, 100,
                                out1);
                        out1.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                dialog.dismiss();

                // The next screen starts only after all eight files have been written.
                Intent next_i = new Intent(ZG_MusicActivity.this, ZG_EditFontStyleActivity.class);
                startActivity(next_i);
            }
        }
    }

    /**
     * The pixels are copied out of the drawing cache before the cache is destroyed and its bitmap
     * recycled; recycling earlier would leave nothing to copy.
     */
    public static Bitmap createBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        bitmap.recycle();
        return bit;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, which choose the sample size for the real decode.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Starts at 2 and, when either side is larger than requested, divides the shorter side by its
     * requested size; a 4000x3000 image with a 1000x1000 request gives round(3000/1000) = 3.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 2;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Scales into the VIDEO_WIDTH x VIDEO_HEIGHT frame with integer math; with a 720x1280 frame,
     * 1000x800 becomes 720x576 and 600x1200 becomes 640x1280, and with a 720x600 frame, 1000x900
     * first gives height 648, too tall, so width becomes 720*600/648 = 666 at height 600.
     */
    public Bitmap bitmapResize(Bitmap bmp) {
        int maxWidth = ZG_MyApplication.VIDEO_WIDTH;
        int maxHeight = ZG_MyApplication.VIDEO_HEIGHT;
        int actualwidth = bmp.getWidth();
        int actualheight = bmp.getHeight();

        // Fit the bitmap inside the video frame keeping its aspect ratio
        if (actualwidth >= actualheight) {

            int newheight = actualheight * maxWidth / actualwidth;

            if (newheight > maxHeight) {
                maxWidth = maxWidth * maxHeight / newheight;
            } else {
                maxHeight = newheight;
            }
        } else {
            int newwidth = actualwidth * maxHeight / actualheight;
            if (newwidth > maxWidth) {
                maxHeight = maxHeight * maxWidth / newwidth;
            } else {
                maxWidth = newwidth;
            }
        }
        return Bitmap.createScaledBitmap(bmp, maxWidth,
                maxHeight, true);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired on every resume and released on every pause.
        wl.acquire();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause releases the lock taken in onResume, so each acquire has exactly one
        // release.
        wl.release();
    }

    private void loadBanner() {
        adView=findViewById(R.id.adView);
        // The request comes from ConsentSDK.getAdRequest, which builds it for this activity before
        // the banner loads.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

}
