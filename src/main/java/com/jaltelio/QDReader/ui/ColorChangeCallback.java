package com.jaltelio.QDReader.ui;

/**
 * Told the colour the user settled on in a ColorPickerView.
 */
interface ColorChangeCallback {
    void onColorChanged(int color);
}
