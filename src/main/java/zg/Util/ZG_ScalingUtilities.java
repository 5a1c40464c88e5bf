package zg.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decoding and scaling of the pictures that become video frames.
 */
public class ZG_ScalingUtilities {

    /**
     * Decodes the picture at path; null when it can't be read.
     */
    public static Bitmap checkBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales the bitmap to cover width by height, keeping its aspect, and cuts off what overflows
     * on both sides equally.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        int left = Math.round((width - scaledWidth) / 2);
        int top = Math.round((height - scaledHeight) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null,
                new Rect(left, top, left + Math.round(scaledWidth), top + Math.round(scaledHeight)),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A width by height frame: the background (already cropped to that size) with the bitmap fitted
     * whole over it, scaled by `scale` (1 fits it) and moved down by `offsetY` pixels.
     */
    public static Bitmap ConvertSameSize(Bitmap bitmap, Bitmap background, int width, int height, float scale, float offsetY) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), paint);
        float fit = scale * Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fittedWidth = Math.round(fit * bitmap.getWidth());
        int fittedHeight = Math.round(fit * bitmap.getHeight());
        int left = (width - fittedWidth) / 2;
        int top = (height - fittedHeight) / 2 + Math.round(offsetY);
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + fittedWidth, top + fittedHeight), paint);
        return result;
    }
}
