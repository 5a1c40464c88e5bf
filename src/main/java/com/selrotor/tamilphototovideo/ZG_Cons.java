package com.selrotor.tamilphototovideo;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Bitmaps shared between the screens of one project: the decoded photos (bitmapimg), the photos
 * fitted to the video size (bmp), the framed photos (savebmp) and the frames saved with their
 * lyrics and stickers (savelyricsbmp).
 */
public class ZG_Cons {

    public static ArrayList<Bitmap> savebmp = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapimg = new ArrayList<>();
    public static ArrayList<Bitmap> bmp = new ArrayList<>();
    public static ArrayList<Bitmap> savelyricsbmp = new ArrayList<>();

    /**
     * Scale at which a picture is drawn into its video frame; 1 fits it whole.
     */
    public static final float DEFAULT_PICTURE_SCALE = 1f;
}
