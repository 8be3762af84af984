package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Runs once the book read from outside the shelf has been put on it: the question closes, the
 * reader takes the shelf's copy of the book and, as the reader was being left, it closes.
 */
final class AddShelfCallback implements Runnable {
	final TextReadActivity activity;
	private final DialogInterface dialog;

	AddShelfCallback(TextReadActivity activity, DialogInterface dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		DialogUtil.dismiss(dialog);
		Toast.makeText(activity, "已加入书架", Toast.LENGTH_SHORT).show();
		if (activity.finishing) {
			activity.finish();
		}
	}
}
