package com.jaltelio.QDReader.service.monitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.service.download.DownloadExecutor;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadRequest;
import com.jaltelio.QDReader.ui.MainGroupActivity;

/**
 * Watches the download service's work while it runs. start() opens the chapter executor and,
 * once a second, shows the book being downloaded and its chapter count in an ongoing
 * notification, removed as soon as no book is left; stop() closes the executor, so tasks still
 * waiting when the service ends are dropped, and removes the notification.
 */
public final class DownloadWatcher implements Runnable {
	static final int NOTIFICATION_ID = 9998;
	static final String CHANNEL_ID = "download";
	static final long PERIOD = 1000L;

	private final Service service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private boolean shown;

	public DownloadWatcher(Service service) {
		this.service = service;
	}

	public void start() {
		DownloadExecutor.getInstance().start();
		if (!this.running) {
			this.running = true;
			this.handler.postDelayed(this, PERIOD);
		}
	}

	public void stop() {
		this.running = false;
		this.handler.removeCallbacks(this);
		DownloadExecutor.getInstance().stop();
		cancel();
	}

	@Override
	public void run() {
		if (!this.running) {
			return;
		}
		DownloadRequest current = DownloadManager.getInstance().getCurrent();
		if (current != null) {
			show(current);
		} else {
			cancel();
		}
		this.handler.postDelayed(this, PERIOD);
	}

	private NotificationManager manager() {
		return (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void show(DownloadRequest request) {
		NotificationManager manager = manager();
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this.service, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this.service);
		}
		Intent intent = new Intent(this.service, MainGroupActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this.service, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载" + (request.bookName == null ? "" : request.bookName))
				.setContentText(request.finishedCount + "/" + request.totalCount).setProgress(100, request.progress, request.state < 3).setOngoing(true).setContentIntent(contentIntent);
		manager.notify(NOTIFICATION_ID, builder.build());
		this.shown = true;
	}

	private void cancel() {
		if (this.shown) {
			NotificationManager manager = manager();
			if (manager != null) {
				manager.cancel(NOTIFICATION_ID);
			}
			this.shown = false;
		}
	}
}
