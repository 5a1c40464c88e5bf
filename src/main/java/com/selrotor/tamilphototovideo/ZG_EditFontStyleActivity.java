/*
 * Shows the selected song's lyrics over eight saved bitmaps and lets the user restyle the lyrics
 * font from a horizontal list. onCreate binds the views, sizes the two header buttons, builds the
 * font list and loads the lyric string picked by the music screen's position. A chosen typeface is
 * kept in a static field so it outlives the activity. Going back clears the shared image and path
 * lists and wipes the temporary audio folder, while Done moves on to the editor.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ZG_EditFontStyleActivity extends Activity
{
    TextView text_lyrics;
    public static SharedPreferences.Editor edit;
    /**
     * Fifteen font file names, with the case of each extension kept as written.
     */
    public static String fonts[] = { "font01.ttf", "font02.ttf",
            "font03.ttf", "font04.ttf", "font05.ttf", "font06.TTF",
            "font07.TTF", "font08.otf", "font09.ttf", "font10.ttf",
            "font11.otf", "font12.ttf", "font13.ttf", "font14.TTF",
            "font15.otf",};
    /**
     * Last face passed to changeFontStyle; it stays null until the first choice.
     */
    public static Typeface typeface;
    public static RecyclerView rvFonts;
    ZG_NewFontsAdapter fontsAdapter;
    ZG_MoviewThemeAdapter themeAdapter;
    WebView wv;
    ImageView backimg_fontstyle, doneimg_fontstyle, makevideo;
    ImageView lyrics_iv1;
    RelativeLayout lyrics_rel1;
    int ScreenHeight, ScreenWidth;
    RecyclerView rvThemes;
    DisplayMetrics metrics;
    ZG_MyApplication application;
    ImageView iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_edit_font_style);

        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        application = ZG_MyApplication.getInstance();


        backimg_fontstyle = findViewById(R.id.backimg_fontstyle);
        doneimg_fontstyle = findViewById(R.id.doneimg_fontstyle);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        iv5 = findViewById(R.id.iv6);
        iv6 = findViewById(R.id.iv7);
        iv7 = findViewById(R.id.iv8);
        iv8 = findViewById(R.id.iv9);
        rvFonts = findViewById(R.id.rvFonts);
        text_lyrics = findViewById(R.id.text_lyrics);
        makevideo = findViewById(R.id.makevideobtn);

        // Requires ZG_Cons.savebmp to hold at least eight bitmaps; with fewer, get throws
        // IndexOutOfBoundsException.
        iv1.setImageBitmap(ZG_Cons.savebmp.get(0));
        iv2.setImageBitmap(ZG_Cons.savebmp.get(1));
        iv3.setImageBitmap(ZG_Cons.savebmp.get(2));
        iv4.setImageBitmap(ZG_Cons.savebmp.get(3));
        iv5.setImageBitmap(ZG_Cons.savebmp.get(4));
        iv6.setImageBitmap(ZG_Cons.savebmp.get(5));
        iv7.setImageBitmap(ZG_Cons.savebmp.get(6));
        iv8.setImageBitmap(ZG_Cons.savebmp.get(7));

        // Must follow the findViewById calls above, since it sets layout params on the back and
        // done views.
        popuplayout();

        metrics = getResources().getDisplayMetrics();    /* Getting the metrics of the screen for pixel based calculations */
        ScreenHeight = metrics.heightPixels;    /* Reading the height of the screen in the pixel size */
        ScreenWidth = metrics.widthPixels;      /* Reading the width of the screen in the pixel size */

        setUpFontsAdapter();


        // The resource name is built from the music screen's static position, e.g. pos 3 gives
        // mainstr3; an unknown name yields id 0, and getString then throws
        // Resources.NotFoundException.
        String lyricsName = "mainstr" + ZG_MusicActivity.pos;
        int resID = getResources().getIdentifier(lyricsName, "string", getPackageName());
        text_lyrics.setText(getResources().getString(resID));

        backimg_fontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneimg_fontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start means pressing back in the editor does not return to
                // this screen.
                Intent intent = new Intent(ZG_EditFontStyleActivity.this,ZG_EditActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    void setUpFontsAdapter()
    {
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        rvFonts.setHasFixedSize(true);
        rvFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFonts.setItemAnimator(new DefaultItemAnimator());
        fontsAdapter = new ZG_NewFontsAdapter(ZG_EditFontStyleActivity.this);
        rvFonts.setAdapter(fontsAdapter);

    }

    /**
     * Saves the face in the static field for code outside this activity to read, and applies it to
     * the lyrics view at once.
     */
    public void changeFontStyle(Typeface ts)
    {
        typeface = ts;
        text_lyrics.setTypeface(ts);
    }


    /**
     * Clears the shared path and bitmap lists and deletes the temporary audio, so the next run
     * starts empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ZG_MusicActivity.pathList.clear();
        ZG_Cons.bitmapimg.clear();
        deleteTempaudioFile();
        finish();
    }

    private void deleteTempaudioFile() {
        // Temporary audio lives in an audio folder under the app folder on external storage.
        String startPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder_name)+ "/audio";
        File folder = new File(startPath);  // target directory
        if(folder.exists())
        {
            File[] files = folder.listFiles();
            // listFiles returns null if the path is not a directory or cannot be read.
            if (files != null) {
                for (File file : files) {
                    file.delete();  // delete file
                    // After each delete, a broadcast asks the media scanner to drop the file;
                    // before KitKat a media-mounted broadcast is sent instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);
                    }
                    else {

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            }
            // File.delete removes only an empty directory, so it fails if anything is left inside.
            folder.delete();
        }
    }


    void popuplayout(){

        // Scales a 65-pixel design size from a 1080x1920 layout, e.g. 720 px wide gives
        // 720*65/1080 = 43; integer division truncates.
        int width = getResources().getDisplayMetrics().widthPixels * 65/1080;
        // Height scales against 1920 the same way, e.g. 1280 px tall gives 1280*65/1920 = 43.
        int height = getResources().getDisplayMetrics().heightPixels * 65/1920;

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, height);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        backimg_fontstyle.setLayoutParams(layoutParams2);
        // Both buttons share one params object, so they get the same size and are both centered.
        doneimg_fontstyle.setLayoutParams(layoutParams2);

    }
}
