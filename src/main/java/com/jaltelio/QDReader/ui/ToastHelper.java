package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages. A new message replaces the one still on screen, and a call from a worker
 * thread is moved to the main thread.
 */
public class ToastHelper {
	private static Toast current;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final String text, final int duration) {
		if (context == null || text == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					show(context, text, duration);
				}
			});
			return;
		}
		if (current != null) {
			current.cancel();
		}
		current = Toast.makeText(context.getApplicationContext(), text, duration);
		current.show();
	}
}
