package com.jaltelio.QDReader.ui.widget;

/**
 * Told by QDSlidingPaneLayout when its panel has closed.
 */
public interface DismissCallback {
	void onDismiss();
}
