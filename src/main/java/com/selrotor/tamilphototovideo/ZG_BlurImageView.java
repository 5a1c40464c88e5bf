package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can show its bitmap blurred. The blur is a box blur computed in Java on a
 * copy scaled down to a quarter, which the view scales up again.
 */
public class ZG_BlurImageView extends ImageView {

    private Bitmap original;

    public ZG_BlurImageView(Context context) {
        super(context);
    }

    public ZG_BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Shows the bitmap last set, blurred with the given radius; 0 shows it sharp.
     */
    public void setBlur(int radius) {
        if (original == null || radius <= 0) {
            super.setImageBitmap(original);
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(original, Math.max(1, original.getWidth() / 4),
                Math.max(1, original.getHeight() / 4), true);
        int width = small.getWidth();
        int height = small.getHeight();
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        boxBlur(pixels, blurred, width, height, radius, 1, width);
        boxBlur(blurred, pixels, height, width, radius, width, 1);
        super.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Averages each pixel with its neighbours along one direction: `length` pixels per line,
     * `lines` lines, `step` between neighbours and `lineStep` between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[start + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
