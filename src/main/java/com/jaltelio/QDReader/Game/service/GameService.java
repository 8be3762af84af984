package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads games side by side, each started with the extras "url", "name" and "key" and saved as
 * getGameDir() + key + ".apk". Each has its own notification (a RemoteViews with a rate text and a
 * progress bar); GameServiceHandler turns it into "install" at 100% or "failed" on error.
 */
public class GameService extends Service {
	private static final String CHANNEL_ID = "game_service";
	private final Map<String, GameDownloadTask> tasks = new HashMap<String, GameDownloadTask>();
	private NotificationManager notificationManager;
	private Handler handler;
	private int nextNotificationId = 100;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new GameServiceHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "\u6e38\u620f\u4e0b\u8f7d",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("url") != null && intent.getStringExtra("key") != null
				&& !tasks.containsKey(intent.getStringExtra("key"))) {
			GameDownloadTask task = new GameDownloadTask();
			task.url = intent.getStringExtra("url");
			task.key = intent.getStringExtra("key");
			task.name = intent.getStringExtra("name") == null ? task.key : intent.getStringExtra("name");
			task.notificationId = nextNotificationId++;
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.game_download_notification);
			contentView.setTextViewText(R.id.rate, "0%");
			contentView.setProgressBar(R.id.progress, 100, 0, false);
			task.notification = builder(this).setContentTitle(task.name).setOngoing(true).setContent(contentView).build();
			tasks.put(task.key, task);
			notificationManager.notify(task.notificationId, task.notification);
			new Thread(new Fetcher(this, task), "GameService").start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static Notification.Builder builder(Context context) {
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
				: new Notification.Builder(context);
		return b.setSmallIcon(android.R.drawable.stat_sys_download);
	}

	static GameDownloadTask findTask(GameService s, String key) {
		return s.tasks.get(key);
	}

	static NotificationManager getNotificationManager(GameService s) {
		return s.notificationManager;
	}

	static void removeTask(GameService s, String key) {
		s.tasks.remove(key);
	}

	/** A plain auto-cancelling notification that opens the given intent when tapped. */
	static Notification buildNotification(GameService s, String title, String text, PendingIntent intent) {
		return builder(s).setAutoCancel(true).setContentTitle(title).setContentText(text).setContentIntent(intent)
				.build();
	}

	/** A task has ended well; the service stops once no download is left. */
	static void notifyFinished(GameService s, GameDownloadTask t) {
		if (s.tasks.isEmpty()) {
			s.stopSelf();
		}
	}

	/** Downloads one task, posting what 1 (arg1 = percent) at each percent, then 2, or 3 on failure. */
	private static final class Fetcher implements Runnable {
		private final GameService service;
		private final GameDownloadTask task;

		Fetcher(GameService service, GameDownloadTask task) {
			this.service = service;
			this.task = task;
		}

		@Override
		public void run() {
			Handler handler = service.handler;
			File file = new File(BaseApplication.getInstance().getAppHelper().getGameDir() + task.key + ".apk");
			HttpURLConnection connection = null;
			try {
				file.getParentFile().mkdirs();
				connection = (HttpURLConnection) new URL(task.url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " for " + task.url);
				}
				long total = connection.getContentLengthLong();
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int lastPercent = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent > lastPercent && percent < 100) {
							lastPercent = percent;
							handler.sendMessage(handler.obtainMessage(1, percent, 0, task.key));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				handler.sendMessage(handler.obtainMessage(1, 100, 0, task.key));
				handler.sendMessage(handler.obtainMessage(2, task.key));
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				handler.sendMessage(handler.obtainMessage(3, task.key));
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
}
