/*
 * Stand-in for the colour picker library (not served); see ColorPickerView.
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
