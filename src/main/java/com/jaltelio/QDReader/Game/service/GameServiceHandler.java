/*
 * Updates one notification per game download as messages arrive, each carrying the task key in
 * obj. The task is looked up in the service; code 1 redraws the percentage, or at 100 turns the
 * entry into an install prompt. Code 2 removes the task and reports it finished, and code 3
 * removes it, shows a toast and posts a failure notice that opens CPAActivity.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaltelio.QDReader.cpa.CPAActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import java.io.File;

final class GameServiceHandler extends Handler {
	final GameService service;

	GameServiceHandler(GameService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages without a key, or whose key matches no task, are dropped silently.
		if (msg.obj == null)
			return;

		String key = msg.obj.toString();
		GameDownloadTask t = GameService.findTask(service, key);

		if (t == null)
			return;

		switch (msg.what) {

		/**
		 * 更新进度
		 */
		case 1:
			int progress = msg.arg1;

			String message = "GameService handler 1 更新进度:" + progress;

			// Progress is a percentage: below 100 only the custom view is redrawn, while 100 or
			// more replaces the whole notification.
			if (progress < 100) {
				RemoteViews contentView = t.notification.contentView;
				contentView.setTextViewText(R.id.rate, progress + "%");
				contentView.setProgressBar(R.id.progress, 100, progress, false);
				GameService.getNotificationManager(service).notify(t.notificationId, t.notification);
			} else {
				t.notification.flags = Notification.FLAG_AUTO_CANCEL;
				t.notification.contentView = null;

				// The install intent points at game directory + key + ".apk", so the download must
				// have been saved under that name.
				File finalFile = new File(BaseApplication.getInstance().getAppHelper().getGameDir() + key + ".apk");
				
				Intent install = new Intent();
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.setAction(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(finalFile),
						"application/vnd.android.package-archive");
				PendingIntent contentItent = PendingIntent.getActivity(
						service, 0, install, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				// Posting under the same notificationId replaces the progress entry instead of
				// adding a second one.
				t.notification = GameService.buildNotification(service, t.name + "下载完成", "文件已下载完毕，点击安装", contentItent);

				GameService.getNotificationManager(service).notify(t.notificationId, t.notification);
			}
			break;

		/**
		 * 下载完成
		 */
		case 2:

			// The task is removed before notifyFinished, so a later message with this key is
			// ignored by the lookup above.
			GameService.removeTask(service, t.key);
			
			GameService.notifyFinished(service, t);

			break;

		/**
		 * 下载失败
		 */
		case 3:

			GameService.removeTask(service, t.key);

			Toast.makeText(service, "下载" + t.name + "失败，请检查网络", Toast.LENGTH_SHORT).show();

			// Auto-cancel lets a tap on the failure notice dismiss it.
			t.notification.flags = Notification.FLAG_AUTO_CANCEL;
			t.notification.contentView = null;

			Intent intent = new Intent(service, CPAActivity.class);

			PendingIntent resultPending = PendingIntent.getActivity(service, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			t.notification = GameService.buildNotification(service, "下载" + t.name + "失败", "请检查网络后请重试", resultPending);

			GameService.getNotificationManager(service).notify(t.notificationId, t.notification);
			
			break;
		}
	}

}
