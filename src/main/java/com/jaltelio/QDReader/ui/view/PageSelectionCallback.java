/*
 * Receives the index of each newly selected page from PageChangeListener.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface PageSelectionCallback {
	public abstract void onPageSelected(int position);
}
