package zg.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The transition effects. One transition takes ANIMATED_FRAME frames, from the first picture at
 * frame 0 to the second at frame ANIMATED_FRAME - 1. The mask effects give the shape, opaque, that
 * is cut out of the first picture at a frame; FADE and SLIDE_LEFT give the finished frame.
 */
public class ZG_FinalMaskBitmap3D {

    public static final int ANIMATED_FRAME = 8;

    /** The frame's bounds, set from the pictures of the current pair. */
    private static final RectF frameRect = new RectF();

    /** Clears the frame bounds before a new pair of pictures. */
    public static void reinitRect() {
        frameRect.setEmpty();
    }

    public enum EFFECT {
        FADE, SLIDE_LEFT, CIRCLE_IN, DIAMOND_IN, ECLIPSE_IN, LEAF, DIAMOND_OUT, SQUARE_OUT;

        /** Takes the frame bounds from the pair's second picture. */
        public void initBitmaps(Bitmap first, Bitmap second) {
            frameRect.set(0, 0, second.getWidth(), second.getHeight());
        }

        public Bitmap getMask(Bitmap first, Bitmap second, int frame) {
            float progress = frame / (float) (ANIMATED_FRAME - 1);
            int width = (int) frameRect.width();
            int height = (int) frameRect.height();
            float cx = frameRect.centerX();
            float cy = frameRect.centerY();
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (this == FADE) {
                canvas.drawBitmap(first, 0, 0, null);
                paint.setAlpha(Math.round(255 * progress));
                canvas.drawBitmap(second, 0, 0, paint);
                return result;
            }
            if (this == SLIDE_LEFT) {
                float shift = width * progress;
                canvas.drawBitmap(first, -shift, 0, null);
                canvas.drawBitmap(second, width - shift, 0, null);
                return result;
            }
            paint.setColor(Color.BLACK);
            Path path = new Path();
            float grow = progress;
            float shrink = 1 - progress;
            switch (this) {
                case CIRCLE_IN:
                    path.addCircle(cx, cy, grow * (float) Math.hypot(cx, cy), Path.Direction.CW);
                    break;
                case DIAMOND_IN:
                    diamond(path, cx, cy, grow * width, grow * height);
                    break;
                case ECLIPSE_IN:
                    path.addOval(new RectF(cx - grow * width * 0.71f, cy - grow * height * 0.71f,
                            cx + grow * width * 0.71f, cy + grow * height * 0.71f), Path.Direction.CW);
                    break;
                case LEAF:
                    // a lens along the diagonal, between two curves bent towards opposite corners
                    float size = grow * 0.6f * (width + height);
                    path.moveTo(cx - size, cy + size);
                    path.quadTo(cx - size, cy - size, cx + size, cy - size);
                    path.quadTo(cx + size, cy + size, cx - size, cy + size);
                    path.close();
                    break;
                case DIAMOND_OUT:
                    diamond(path, cx, cy, shrink * width, shrink * height);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                default:
                    path.addRect(cx - shrink * width / 2, cy - shrink * height / 2,
                            cx + shrink * width / 2, cy + shrink * height / 2, Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
            }
            canvas.drawPath(path, paint);
            return result;
        }

        private static void diamond(Path path, float cx, float cy, float halfWidth, float halfHeight) {
            path.moveTo(cx, cy - halfHeight);
            path.lineTo(cx + halfWidth, cy);
            path.lineTo(cx, cy + halfHeight);
            path.lineTo(cx - halfWidth, cy);
            path.close();
        }
    }
}
