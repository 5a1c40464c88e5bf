/*
 * Keeps all geometry in one Matrix that maps bitmap pixels to view coordinates. Drawing, hit
 * testing and the handle positions all read that matrix, and gestures change it with
 * post-operations. The first draw or touch after a bitmap is set places it, because the view has
 * no size before layout. ACTION_DOWN picks a mode, ACTION_MOVE applies it and any other action
 * resets it. The listener hears of delete taps, of a first tap on a sticker not in edit, and of
 * each time the sticker is brought to the front.
 */
package zg.Stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the frame. It fills its parent and draws its bitmap through a matrix. While in
 * edit it shows a frame with a delete handle (top left) and a scale/rotate handle (bottom right).
 * Dragging the bitmap moves it; dragging the scale/rotate handle scales and turns it about its
 * centre. A touch outside the bitmap and the handles is left to the views below.
 */
public class ZG_StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ZG_StickerView stickerView);

        void onTop(ZG_StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    /**
     * Every move, scale and rotation is post-applied, so each acts in view coordinates on top of
     * what came before.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Cleared by setBitmap, so the next draw or touch centres the new bitmap at its default size.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * The previous touch point; ACTION_MOVE applies only the change since this point.
     */
    private float lastX, lastY;
    /**
     * 14 dp in pixels; a touch within one and a half times this of a handle's centre counts as
     * hitting it.
     */
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZG_StickerView(Context context) {
        super(context);
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Puts a new bitmap in the middle, a third of the view's width wide; false until there is a bitmap and a size. */
    private boolean place() {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        if (!placed) {
            // Example: a 900 px wide view and a 300 px wide bitmap give a scale of 900 / 3 / 300 =
            // 1, then a 300 px shift right centres the bitmap.
            float scale = getWidth() / 3f / bitmap.getWidth();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - scale * bitmap.getWidth()) / 2, (getHeight() - scale * bitmap.getHeight()) / 2);
            placed = true;
        }
        return true;
    }

    /** The bitmap's corners and centre on the view: top left, top right, bottom right, bottom left, centre. */
    private float[] points() {
        // Pairs of x and y; indices 8 and 9 hold the centre, which is the pivot for scaling and
        // rotating.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight(),
                bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!place()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = points();
            for (int i = 0; i < 4; i++) {
                // Wraps 3 back to 0, so the fourth line closes the outline.
                int next = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * next], p[2 * next + 1], framePaint);
            }
            drawHandle(canvas, p[0], p[1], Color.rgb(211, 47, 47), true);
            // p[4] and p[5] are the mapped bottom-right corner, so this handle follows the sticker
            // as it rotates.
            drawHandle(canvas, p[4], p[5], Color.rgb(25, 118, 210), false);
        }
    }

    /** A filled circle: a white cross on the delete handle, a white ring on the scale/rotate handle. */
    private void drawHandle(Canvas canvas, float x, float y, int color, boolean cross) {
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        float arm = handleRadius / 2;
        if (cross) {
            canvas.drawLine(x - arm, y - arm, x + arm, y + arm, handlePaint);
            canvas.drawLine(x - arm, y + arm, x + arm, y - arm, handlePaint);
        } else {
            canvas.drawCircle(x, y, arm, handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels with the inverse matrix, so the test matches the
        // drawn shape at any rotation or scale.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!place()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so where it overlaps the bitmap a tap
                // deletes rather than drags; no mode is set and the touch is consumed.
                if (inEdit && near(x, y, p[0], p[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    // onEdit fires only when the tap lands on a sticker not yet in edit; turning
                    // edit on is left to the listener.
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on the down event means this view gets no more events from
                    // the gesture, so the touch goes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float cx = p[8], cy = p[9];
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // Skips the step when either point sits on the centre, where the ratio would
                    // divide by zero and the angle has no meaning.
                    if (before > 0 && after > 0) {
                        // Example: if the handle moves from 100 px to 150 px away from the centre,
                        // the sticker scales by 1.5; it then turns by the change in the handle's
                        // direction around the centre.
                        matrix.postScale(after / before, after / before, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // ACTION_UP, ACTION_CANCEL and any pointer action end the gesture.
                mode = NONE;
                return true;
        }
    }
}
