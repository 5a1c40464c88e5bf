/*
 * Stand-in for the colour picker library (not served): a wheel of colour dots in `density` rings,
 * hue going round by angle and lightness going from white at the centre to the full colour at the
 * rim (the FLOWER wheel draws the outer dots larger). A touch picks the nearest dot.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedRing = 0;
    private int selectedDot = 0;
    private final List<OnColorChangedListener> colorChangedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> colorSelectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    /** FLOWER is the only wheel there is, so there is nothing to change. */
    public void setWheelType(WHEEL_TYPE wheelType) {
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Distance between two rings, in pixels. */
    private float ringStep() {
        return Math.min(getWidth(), getHeight()) * 0.46f / (density - 1);
    }

    /** Ring 0 is the single white dot in the middle; ring n holds about 2 pi n dots. */
    private static int dotCount(int ring) {
        return ring == 0 ? 1 : Math.round((float) (2 * Math.PI * ring));
    }

    private int colorOf(int ring, int dot) {
        return Color.HSVToColor(new float[]{360f * dot / dotCount(ring), ring / (float) (density - 1), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (300 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ringStep();
        for (int ring = 0; ring < density; ring++) {
            int dots = dotCount(ring);
            float dotRadius = step * (0.3f + 0.2f * ring / (density - 1));
            for (int dot = 0; dot < dots; dot++) {
                double angle = 2 * Math.PI * dot / dots;
                float x = getWidth() / 2f + (float) Math.cos(angle) * ring * step;
                float y = getHeight() / 2f + (float) Math.sin(angle) * ring * step;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorOf(ring, dot));
                canvas.drawCircle(x, y, dotRadius, paint);
                if (ring == selectedRing && dot == selectedDot) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(step * 0.1f);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, dotRadius, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = ringStep();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        selectedRing = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
        int dots = dotCount(selectedRing);
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        selectedDot = (int) Math.round(angle / (2 * Math.PI) * dots) % dots;
        selectedColor = colorOf(selectedRing, selectedDot);
        for (OnColorChangedListener listener : colorChangedListeners) {
            listener.onColorChanged(selectedColor);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener listener : colorSelectedListeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        invalidate();
        return true;
    }
}
