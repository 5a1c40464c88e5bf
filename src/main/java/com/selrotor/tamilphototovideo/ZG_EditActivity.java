/*
 * Runs the editing screen for a sequence of eight frames held in ZG_Cons.savebmp. ZG_MyCanvas
 * draws each frame in turn onto its bitmap, using the array resource chosen by
 * ZG_MusicActivity.pos and the current text colours. The user can add stickers from the asset
 * strip and recolour the text. Each press of done captures the composed layout into
 * ZG_Cons.savelyricsbmp, writes it as a numbered JPEG and advances counter. After the eighth frame
 * the screen opens ZG_MakerActivity, and interstitial ads are shown at several touch points along
 * the way.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zg.Stickerview.ZG_StickerView;

public class ZG_EditActivity extends Activity {

    /**
     * Adapter for the horizontal sticker strip, with one item per file name in stickerlist.
     */
    Stickercategoryadaper stickercategoryadaper;
    MyCustomLayoutManager horizontalLayoutManager;
    RelativeLayout recycle_relate;
    RecyclerView stickerrecycleview;
    /**
     * File names under the "sticker" asset folder, filled in onCreate; the adapter reads its item
     * count and asset paths from here.
     */
    String[] stickerlist;
    Bitmap bit;
    /**
     * Text colour and text background colour passed to every ZG_MyCanvas. They are reset to black
     * on white at start and before each new frame, and changed by the colour dialogs.
     */
    public static int textbgc,textc;
    RelativeLayout lyrics_rel,mainrel;
    ImageView main_imageview,sticker_iv,lyrics_iv,textcolor,textbgcolor,backimg_editor,done_editor;
    Canvas   canvas;
    TextView  text_ly1,text_ly2;
    /**
     * counter is the index of the frame being edited, from 0 up to 7; it selects the bitmap in
     * ZG_Cons.savebmp and the slot in ZG_Cons.savelyricsbmp. arrayRes is the resource id looked up
     * from ZG_MusicActivity.pos.
     */
    int counter=0,arrayRes;
    Bitmap bitmap;
    View canvasView;
    ZG_BlurImageView blur_imageview;
    PowerManager powerManager;
    PowerManager.WakeLock wl;
    /**
     * img_size numbers the JPEG files written by the done button, starting at 0 for each activity
     * instance.
     */
    int blur = 8,img_size=0;
    String[] frameoriginal;
    DisplayMetrics metrics;
    int ScreenHeight,ScreenWidth;
    /**
     * The sticker now in edit mode, if any; setCurrentEdit and onEdit keep at most one sticker in
     * that state.
     */
    public static ZG_StickerView currentSticker;
    /**
     * Stickers currently placed on the frame, in the order kept by onTop; a sticker leaves this
     * list when its delete control is pressed.
     */
    private ArrayList<View> stickerViews;
    FrameLayout stickerrelate;
    float screenDensity;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zg_activity_edit);
        loadInterstitial();
        // Cleared first, so that entry n of savelyricsbmp is the capture of frame n, which the
        // done handler relies on when it indexes by counter.
        ZG_Cons.savelyricsbmp.clear();
        stickerViews = new ArrayList<>();
        counter=0;
        textbgc=Color.WHITE;
        textc=Color.BLACK;

        metrics = getResources().getDisplayMetrics();
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;

        // The screen is kept on both through the window flag and through the wake lock, which is
        // acquired in onResume and released in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The acquire in onResume and the release in onPause are matched calls, so this lock is
        // only held while the activity is in the foreground.
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        screenDensity = getResources().getDisplayMetrics().density;

        main_imageview =findViewById(R.id.main_imageview2);
        stickerrelate = findViewById(R.id.stickerrelate);
        backimg_editor=findViewById(R.id.backimg_editor);
        done_editor=findViewById(R.id.done_editor);
        mainrel=findViewById(R.id.mainrel_edit);
        sticker_iv=findViewById(R.id.sticker_iv);
        recycle_relate=findViewById(R.id.recycle_relate);
        stickerrecycleview = findViewById(R.id.sticker_recycleview);
        textcolor=findViewById(R.id.textcolor);
        textbgcolor=findViewById(R.id.textbgcolor);

        // Must run after the findViewById calls above, because it sets layout params on
        // sticker_iv, textcolor, textbgcolor, backimg_editor and done_editor.
        popuplayout();

        try {
            // If listing fails, stickerlist stays null and the adapter's getItemCount would then
            // fail when the strip lays out.
            stickerlist = getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickercategoryadaper = new Stickercategoryadaper();

        horizontalLayoutManager=new MyCustomLayoutManager(getApplicationContext());
        stickerrecycleview.setLayoutManager(horizontalLayoutManager);
        stickerrecycleview.setAdapter(stickercategoryadaper);

        // Sizes the editing area to the output video dimensions, so every capture taken from
        // mainrel has the same pixel size as the video frames.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ZG_MyApplication.VIDEO_WIDTH,
                ZG_MyApplication.VIDEO_HEIGHT);

        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mainrel.setLayoutParams(params1);

        // Builds a resource name from the chosen position, for example pos 3 gives "array3";
        // getIdentifier returns 0 when no array of that name exists.
        String arrayName = "array"+ZG_MusicActivity.pos;
        arrayRes = getResources().getIdentifier(arrayName, "array", getPackageName());

        // Frame 0 is drawn with the default colours. A Canvas built on a Bitmap draws straight
        // into it, so ZG_Cons.savebmp.get(0) itself is changed and must be mutable.
        canvasView =new ZG_MyCanvas(getApplicationContext(),0,arrayRes,ScreenWidth,ScreenHeight,ZG_EditFontStyleActivity.typeface,textc,textbgc);
        canvas = new Canvas( ZG_Cons.savebmp.get(0));
        canvasView.draw(canvas);
        main_imageview.setImageBitmap(ZG_Cons.savebmp.get(0));



        backimg_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sticker_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the sticker strip and switches the button icon between its pressed and
                // unpressed images to match.
                if(recycle_relate.getVisibility()==View.VISIBLE) {
                    sticker_iv.setImageResource(R.drawable.sticker_unpresed);
                    recycle_relate.setVisibility(View.GONE);
                }
                else {
                    sticker_iv.setImageResource(R.drawable.sticker_presed);
                    recycle_relate.setVisibility(View.VISIBLE);
                }
                // Shows an interstitial on this click only if one has finished loading; nothing is
                // queued otherwise.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    interstitialAd.show();
                }

            }
        });
        // Every touch on the sticker area, including a tap away from any sticker, is consumed and
        // takes the current sticker out of edit mode. A loaded interstitial is also shown at that
        // point.
        stickerrelate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    interstitialAd.show();
                }

                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                return true;
            }
        });

        textcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Opens a flower-wheel colour picker; only the "ok" button has an effect, passing
                // the chosen colour to changetextColor, which redraws the current frame.
                ColorPickerDialogBuilder
                        .with(ZG_EditActivity.this)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)

                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                changetextColor(selectedColor);
                                if (allColors != null) {
                                    for (Integer color : allColors) {
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });
        textbgcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same picker as the text colour button, but the chosen colour goes to
                // changetextbgColor and changes the text background.
                ColorPickerDialogBuilder
                        .with(ZG_EditActivity.this)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)

                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                changetextbgColor(selectedColor);
                                if (allColors != null) {
                                    for (Integer color : allColors) {
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        // Saves the current frame with its stickers and moves on to the next one
        done_editor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Edit mode is turned off before the capture, presumably so that editing handles
                // do not end up in the saved image.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                mainrel.buildDrawingCache(true);
                // The drawing cache is copied to an immutable ARGB_8888 bitmap, so the saved image
                // survives destroyDrawingCache below.
                ZG_Cons.savelyricsbmp.add(mainrel.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false));

                if (ZG_Cons.savelyricsbmp != null) {
                    mainrel.destroyDrawingCache();
                }


                // Frames go to <external storage>/<app_folder_name>/templyrics; mkdirs also
                // creates the app folder if it does not exist yet.
                String root = Environment.getExternalStorageDirectory().getPath() + "/"+getResources().getString(R.string.app_folder_name);
                root =  root +"/templyrics";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // Zero-padded to five digits, so img_size 0 gives "img00000.jpg" and 7 gives
                // "img00007.jpg", and the files sort in frame order.
                String fname = String.format("img%05d.jpg", img_size);
                File file = new File(myDir, fname);


                img_size++;

                try (FileOutputStream out = new FileOutputStream(file)) {

                    // Indexing by counter picks the bitmap just added. savelyricsbmp is cleared in
                    // onCreate and gets exactly one entry per saved frame, while counter goes up
                    // once per saved frame, so its size is always counter + 1 here.
                    ZG_Cons.savelyricsbmp.get(counter).compress(Bitmap.CompressFormat.JPEG, 100, out);

                    out.flush();

                } catch (Exception e) {
                    // The frame was not saved: the user is told and stays on it, to try again.
                    e.printStackTrace();
                    // Dropping the entry at counter and stepping img_size back keeps the list size
                    // equal to counter and reuses the same file name when the user presses done
                    // again.
                    ZG_Cons.savelyricsbmp.remove(counter);
                    img_size--;
                    Toast.makeText(ZG_EditActivity.this, "Could not save the frame", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Clears the placed stickers so the next frame starts empty. stickerViews is not
                // emptied here.
                stickerrelate.removeAllViews();

                counter++;

                // Eight frames have been saved, from counter 0 through 7. If an ad is ready,
                // moving to ZG_MakerActivity waits until the ad is closed; otherwise it happens at
                // once.
                if (counter ==8) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {

                                counter = 0;
                                Intent zg_share = new Intent(ZG_EditActivity.this, ZG_MakerActivity.class);
                                startActivity(zg_share);
                                finish();

                            }
                        });
                        interstitialAd.show();
                    }
                    else {

                        counter = 0;
                        Intent zg_share = new Intent(ZG_EditActivity.this, ZG_MakerActivity.class);
                        startActivity(zg_share);
                        finish();
                    }

                } else {
                    // Each new frame starts again from black text on a white background, whatever
                    // colours the previous frame used.
                    textbgc=Color.WHITE;
                    textc=Color.BLACK;
                    canvasView =new ZG_MyCanvas(getApplicationContext(),counter,arrayRes,ScreenWidth,ScreenHeight,ZG_EditFontStyleActivity.typeface,textc,textbgc);
                    canvas = new Canvas( ZG_Cons.savebmp.get(counter));
                    canvasView.draw(canvas);
                    main_imageview.setImageBitmap(ZG_Cons.savebmp.get(counter));
                }
            }
        });
    }
    /**
     * Decodes an asset image. It returns null when the asset cannot be opened and, by
     * BitmapFactory's rules, also when the data is not a decodable image; errors on close are
     * ignored.
     */
    public Bitmap loadBitmapFromAssets(Context context, String path)  {
        AssetManager assetManager = context.getAssets();

        InputStream stream = null;
        try {
            stream = assetManager.open(path);
            return BitmapFactory.decodeStream(stream);
        }
        catch (Exception ex) {
            return null;
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (Exception ex) {
                }
            }
        }
    }


    /**
     * Stores the new text colour and redraws the current frame by building a fresh ZG_MyCanvas
     * with the current counter and both colours, then drawing it straight onto
     * ZG_Cons.savebmp.get(counter).
     */
    public void changetextColor(int selectedColor) {
        this.textc=selectedColor;
        canvasView =new ZG_MyCanvas(getApplicationContext(),counter,arrayRes,ScreenWidth,ScreenHeight,ZG_EditFontStyleActivity.typeface,textc,textbgc);
        canvas = new Canvas( ZG_Cons.savebmp.get(counter));
        canvasView.draw(canvas);
        main_imageview.setImageBitmap(ZG_Cons.savebmp.get(counter));

    }
    /**
     * Same redraw as changetextColor, but it changes the text background colour and keeps the text
     * colour.
     */
    public void changetextbgColor(int selectedColor) {
        this.textbgc=selectedColor;
        canvasView =new ZG_MyCanvas(getApplicationContext(),counter,arrayRes,ScreenWidth,ScreenHeight,ZG_EditFontStyleActivity.typeface,textc,textbgc);
        canvas = new Canvas( ZG_Cons.savebmp.get(counter));
        canvasView.draw(canvas);
        main_imageview.setImageBitmap(ZG_Cons.savebmp.get(counter));
    }
    /**
     * Places a new sticker on the frame, records it in stickerViews and makes it the only sticker
     * in edit mode.
     */
    private void addStickerView(Bitmap bmp) {
        final ZG_StickerView stickerView = new ZG_StickerView(this);
        stickerView.setBitmap(bmp);
        stickerView.setOperationListener(new ZG_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layout, so the two stay in step.
                stickerViews.remove(stickerView);
                stickerrelate.removeView(stickerView);
            }

            @Override
            public void onEdit(ZG_StickerView stickerView) {
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(ZG_StickerView stickerView) {
                // Moves the sticker to the end of stickerViews; a sticker that is already last is
                // left alone. Only the list order changes here.
                int position = stickerViews.indexOf(stickerView);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                ZG_StickerView stickerTemp = (ZG_StickerView) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), stickerTemp);
            }
        });
        stickerrelate.addView(stickerView);
        stickerViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    /**
     * Takes the previous sticker out of edit mode before switching, so at most one sticker shows
     * its edit state at a time.
     */
    private void setCurrentEdit(ZG_StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }
    class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {


        @Override
        public Stickercategoryadaper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zg_stickercategory_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Stickercategoryadaper.MyViewHolder holder, final int position) {

                // The thumbnail is decoded from assets again on every bind, and the stream is
                // closed right after decoding.
                InputStream istr = null;
                try {
                    istr = getAssets().open("sticker/" + stickerlist[position]);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                try {
                    if (istr != null) {
                        istr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The click loads a separate full bitmap for the sticker rather than
                            // reusing the thumbnail, so each placed sticker gets its own bitmap.
                            bit = loadBitmapFromAssets(getApplicationContext(), "sticker/" + stickerlist[position]);
                            addStickerView(bit);

                        } catch (Exception e) {
                        }
                    }
                });
        }

        @Override
        public int getItemCount() {
            return stickerlist.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.sticker_img);

            }
        }
    }

    /**
     * Scales bmp to fit within VIDEO_WIDTH by VIDEO_HEIGHT while keeping its aspect ratio, using
     * integer division. With a 720x1280 target, a 1000x500 image gives scaled_height 500*720/1000
     * = 360 and comes out at 720x360. A 500x1000 image gives scaled_width 500*1280/1000 = 640 and
     * comes out at 640x1280.
     */
    public Bitmap bitmapResize(Bitmap bmp){

        int width_out = ZG_MyApplication.VIDEO_WIDTH;
        int height_out = ZG_MyApplication.VIDEO_HEIGHT;

        int width_in = bmp.getWidth();
        int height_in = bmp.getHeight();

        // For wide or square input, width is matched first and height only shrinks further if the
        // scaled height would exceed the target; tall input does the same with the axes swapped.
        if (width_in >= height_in) {
            int scaled_height = height_in * width_out / width_in;
            if (scaled_height > height_out) {
                width_out = width_out * height_out / scaled_height;
            } else {
                height_out = scaled_height;
            }
        } else {
            int scaled_width = width_in * height_out / height_in;
            if (scaled_width > width_out) {
                height_out = height_out * width_out / scaled_width;
            } else {
                width_out = scaled_width;
            }
        }

        return Bitmap.createScaledBitmap(bmp, width_out, height_out, true);
    }
    @Override
    public void onBackPressed() {
        // Before finishing, empties the shared lists of paths and bitmaps and deletes the
        // temporary audio folder, so a later session starts without this one's data.
        super.onBackPressed();
        ZG_MusicActivity.pathList.clear();
        ZG_Cons.bitmapimg.clear();
        ZG_Cons.savelyricsbmp.clear();
        ZG_Cons.savebmp.clear();

        deleteTempaudioFile();
        finish();

    }

    @Override
    protected void onResume() {

        super.onResume();
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    private void deleteTempaudioFile() {
        // Deletes every file in <external storage>/<app_folder_name>/audio and tells the media
        // scanner about each one. The folder itself is only removed if File.delete succeeds, which
        // needs the folder to be empty.
        String root = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        root = root + "/audio";
        File myDir = new File(root);
        if (myDir.exists()) {
            File[] files = myDir.listFiles();
            if(files!=null)
                for (File file : files) {
                    file.delete();
                    // From KitKat on, a single file is rescanned with
                    // ACTION_MEDIA_SCANNER_SCAN_FILE; older versions get an ACTION_MEDIA_MOUNTED
                    // broadcast for the file URI instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file.getAbsolutePath())));
                    }
                }
            myDir.delete();
        }
    }

    public class MyCustomLayoutManager extends LinearLayoutManager {
        /**
         * Scroll speed in milliseconds per inch of travel; calculateSpeedPerPixel turns it into
         * milliseconds per pixel.
         */
        private final float MILLISECONDS_PER_INCH = 350f;
        private Context mContext;
        public MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void setOrientation(int orientation) {
            // Any requested orientation is replaced with horizontal, so the sticker strip always
            // scrolls sideways.
            super.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(mContext) {

                        //This controls the direction in which smoothScroll looks
                        //for your view
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                        }

                        //This returns the milliseconds it takes to
                        //scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                            // Divides by the screen density, so one inch takes the same time on
                            // any screen; at 480 dpi this gives 350/480, about 0.73 ms per pixel.
                            return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;

                        }
                    };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    void popuplayout() {

        // Scales from a 1080x1920 reference layout: the three tool buttons are 360x160 on such a
        // screen, and on a 720x1280 screen they become 240 by 106 after integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((360 * getResources().getDisplayMetrics().widthPixels) / 1080, (160 * getResources().getDisplayMetrics().heightPixels) / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker_iv.setLayoutParams(params);
        textbgcolor.setLayoutParams(params);
        textcolor.setLayoutParams(params);


        // Back and done are 65x65 on the reference screen; on a 720x1280 screen both sides come to
        // 43 after integer division.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((65 * getResources().getDisplayMetrics().widthPixels) / 1080, (65 * getResources().getDisplayMetrics().heightPixels) / 1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        backimg_editor.setLayoutParams(params2);
        done_editor.setLayoutParams(params2);

    }

    private void loadInterstitial() {
        // Created once in onCreate, before any listener can fire, so the handlers that call
        // isLoaded always find an instance. The ad unit id comes from the fullscreen_id string
        // resource.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

        // The request comes from ConsentSDK, which builds it for this activity before the ad is
        // loaded.
        AdRequest adRequest = ConsentSDK.getAdRequest(ZG_EditActivity.this);
        interstitialAd.loadAd(adRequest);
    }

}
