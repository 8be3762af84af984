package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the queued game APKs one after another. Each start appends the Intent's
 * "downLoadQueueMember" task to GameDownloadManager.taskList; GameDownLoadHandler walks that list by
 * index. Progress shows in notification 0; a finished game gets notification 1, which installs it.
 */
public class GameDownLoadService extends Service {
	private static final String CHANNEL_ID = "game_download";
	private static final int FINISHED_NOTIFICATION_ID = 1;
	private static final int BUFFER_SIZE = 8192;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private Notification notification;
	private Handler handler;
	private int index = -1;
	private int total;
	private int progress;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new GameDownLoadHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "\u6e38\u620f\u4e0b\u8f7d",
					NotificationManager.IMPORTANCE_LOW));
		}
		builder = newBuilder();
		notification = builder.build();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadTask task = intent == null ? null : (DownloadTask) intent.getSerializableExtra("downLoadQueueMember");
		if (task != null) {
			GameDownloadManager manager = GameDownloadManager.getInstance();
			manager.taskList.add(task);
			// Only an idle queue (index -1, set again when the queue ends) is kicked; a running one
			// reaches the new entry by itself.
			if (index == -1 && !handler.hasMessages(2)) {
				manager.setDownloading(true);
				handler.sendEmptyMessage(2);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		GameDownloadManager.getInstance().setDownloading(false);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Notification.Builder newBuilder() {
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		return b.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("\u6b63\u5728\u4e0b\u8f7d\u6e38\u620f")
				.setOngoing(true).setProgress(100, 0, false);
	}

	static Context getContext(GameDownLoadService s) {
		return s;
	}

	static NotificationManager getNotificationManager(GameDownLoadService s) {
		return s.notificationManager;
	}

	static Notification getNotification(GameDownLoadService s) {
		return s.notification;
	}

	static Handler getHandler(GameDownLoadService s) {
		return s.handler;
	}

	static int getIndex(GameDownLoadService s) {
		return s.index;
	}

	static void setIndex(GameDownLoadService s, int index) {
		s.index = index;
	}

	static int getTotal(GameDownLoadService s) {
		return s.total;
	}

	static void setTotal(GameDownLoadService s, int total) {
		s.total = total;
	}

	static int getProgress(GameDownLoadService s) {
		return s.progress;
	}

	static void setProgress(GameDownLoadService s, int progress) {
		s.progress = progress;
	}

	/**
	 * The task in hand has been dropped: its counters go back to zero and the next task starts
	 * with a fresh progress notification.
	 */
	static void notifyProgress(GameDownLoadService s) {
		s.progress = 0;
		s.total = 0;
		s.builder = s.newBuilder();
		s.notification = s.builder.build();
	}

	/** Shows the percentage of the running download in notification 0. */
	static void updateNotification(GameDownLoadService s, int progress, int total) {
		int percent = total > 0 ? (int) (progress * 100L / total) : 0;
		s.builder.setProgress(100, percent, total <= 0).setContentText(percent + "%");
		s.notification = s.builder.build();
		if (total != progress) {
			s.notificationManager.notify(0, s.notification);
		}
	}

	/** Starts the task's download on its own thread; the thread reports back through the handler. */
	static void startTask(GameDownLoadService s, DownloadTask task) {
		task.setStarted(true);
		GameDownloadManager.getInstance().setCurrentUrl(task.getKey());
		s.builder = s.newBuilder().setContentTitle(task.getGameName().length() > 0 ? task.getGameName()
				: task.getKey().substring(task.getKey().lastIndexOf('/') + 1));
		s.notification = s.builder.build();
		new Thread(new Downloader(s, task), "GameDownload").start();
	}

	/** The task is complete: it leaves the key map and notification 1 offers to install it. */
	static void finishTask(GameDownLoadService s, DownloadTask task) {
		task.setSuccess(true);
		GameDownloadManager.getInstance().removeTask(task);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(new File(task.getFinalPath())), "application/vnd.android.package-archive");
		PendingIntent pending = PendingIntent.getActivity(s, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder done = s.newBuilder().setOngoing(false).setProgress(0, 0, false).setAutoCancel(true)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(task.getGameName() + "\u4e0b\u8f7d\u5b8c\u6210")
				.setContentText("\u6587\u4ef6\u5df2\u4e0b\u8f7d\u5b8c\u6bd5\uff0c\u70b9\u51fb\u5b89\u88c5")
				.setContentIntent(pending);
		s.notificationManager.notify(FINISHED_NOTIFICATION_ID, done.build());
	}

	/**
	 * Fetches one APK, resuming a partial ".qdtmp" file with a Range request. Posts what 1 with
	 * (progress, total) at each whole percent and at the end, what 5 when paused or failed (after
	 * cancelling the callback on failure), and what 4 then 5 when the card is full.
	 */
	private static final class Downloader implements Runnable {
		private final GameDownLoadService service;
		private final DownloadTask task;

		Downloader(GameDownLoadService service, DownloadTask task) {
			this.service = service;
			this.task = task;
		}

		@Override
		public void run() {
			Handler handler = service.handler;
			if (task.isPaused()) {
				handler.sendMessage(handler.obtainMessage(5, task));
				return;
			}
			File temp = new File(task.getTempPath());
			HttpURLConnection connection = null;
			try {
				temp.getParentFile().mkdirs();
				long done = temp.exists() ? temp.length() : 0;
				connection = (HttpURLConnection) new URL(task.getKey()).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (done > 0) {
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code + " for " + task.getKey());
				}
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				long length = connection.getContentLengthLong();
				long total = length < 0 ? -1 : done + length;
				if (total > 0 && new StatFs(temp.getParent()).getAvailableBytes() < total - done) {
					handler.sendEmptyMessage(4);
					handler.sendMessage(handler.obtainMessage(5, task));
					return;
				}
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(temp, done > 0);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int lastPercent = -1;
					int read;
					while ((read = in.read(buffer)) != -1) {
						if (task.isPaused()) {
							handler.sendMessage(handler.obtainMessage(5, task));
							return;
						}
						out.write(buffer, 0, read);
						done += read;
						int percent = total > 0 ? (int) (done * 100 / total) : -1;
						if (percent != lastPercent && done != total) {
							lastPercent = percent;
							handler.sendMessage(handler.obtainMessage(1, (int) done, (int) Math.max(total, 0), task));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// The last message has progress == total, which completes the task.
				handler.sendMessage(handler.obtainMessage(1, (int) done, (int) done, task));
			} catch (IOException e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					@Override
					public void run() {
						GameDownloadManager.getInstance().cancelCallback();
					}
				});
				handler.sendMessage(handler.obtainMessage(5, task));
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
}
