package com.jaltelio.QDReader.ui.widget;

/**
 * Told by a colour picker which colour the user confirmed.
 */
public interface OnColorSelectedListener {
	void onColorSelected(int color);
}
