package com.jaltelio.QDReader.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.SessionHelper;
import com.jaltelio.QDReader.model.BookShelfHelper;

/**
 * The download service's receiver for screen and sign-in events. A sign-in syncs the new user's
 * shelf at once; switching the screen on syncs it again when the screen was off for longer than
 * the service's sync interval, so a shelf left for a while comes back up to date.
 */
final class ScreenReceiver extends BroadcastReceiver {
	final DownloadService service;
	private long screenOffTime;

	ScreenReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			this.screenOffTime = System.currentTimeMillis();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			long offFor = System.currentTimeMillis() - this.screenOffTime;
			if (this.screenOffTime > 0 && offFor > this.service.intervalMillis && SessionHelper.isLoggedIn(context)) {
				syncShelf();
			}
			this.screenOffTime = 0;
		} else if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {
			if (SessionHelper.isLoggedIn(context)) {
				syncShelf();
			}
		}
	}

	private void syncShelf() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BookShelfHelper.syncBookShelf();
			}
		}, "ShelfSync").start();
	}
}
