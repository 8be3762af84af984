package com.jaltelio.QDReader.ui;

/**
 * The answer to a question put to the user: confirmed or cancelled.
 */
public interface ActionCallback {
	void onConfirm();

	void onCancel();
}
