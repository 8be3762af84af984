/*
 * Drives a queue of downloads one task at a time, reacting to message codes on the handler's
 * thread. Code 1 reports progress and, once progress equals total, moves the temp file to its
 * final path and sends 2. Code 2 advances the service's index through the manager's taskList,
 * skipping started tasks, and sends 0 once past the end. Codes 0 and -1 reset the index to -1,
 * clear the list and stop the service. Task state is shared between the GameDownloadManager
 * singleton and the service's index, progress and total, and a single notification id, 0, is used.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class GameDownLoadHandler extends Handler {
	final GameDownLoadService service;

	GameDownLoadHandler(GameDownLoadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(android.os.Message message) {
		switch (message.what) {

		/**
		 * 存储空间不足，下载停止
		 */
		case 4:
			// Nothing is sent afterwards and the service is not stopped, so the remaining entries
			// in taskList stay there until another message arrives.
			Toast.makeText(GameDownLoadService.getContext(service), "内存卡空间不足！", Toast.LENGTH_LONG).show();
			GameDownloadManager.getInstance().cancelCallback();
			GameDownLoadService.getNotificationManager(service).cancel(0);
			GameDownloadManager.getInstance().setCurrentUrl("");
			break;
		/**
		 * 全部下载结束, 清空任务并停止服务
		 */
		case 0:
			// With the index at -1, the next code 2 increments it to 0, the first slot of
			// taskList.
			GameDownLoadService.setIndex(service, -1);
			GameDownloadManager.getInstance().taskList.clear();
			GameDownloadManager.getInstance().setNotifying(true);
			GameDownloadManager.getInstance().setCurrentUrl("");
			service.stopSelf();
			break;

		/**
		 * 移除当前任务并继续下载下一个
		 */
		case 5:
			GameDownLoadService.getNotificationManager(service).cancel(0);
			GameDownloadManager manager = GameDownloadManager.getInstance();
			// The service's last total and progress are passed to the manager, which forwards them
			// to its download listener before the queue moves on.
			int total = GameDownLoadService.getTotal(service);
			int progress = GameDownLoadService.getProgress(service);
			GameDownLoadService.notifyProgress(service);
			manager.updateProgress(total, progress);
			GameDownloadManager.getInstance().setNotifying(true);
			DownloadTask task = (DownloadTask) message.obj;
			GameDownloadManager.getInstance().setCurrentUrl("");
			// This drops only the keyed map entry; taskList keeps the element, and code 2 moves
			// the index past it.
			GameDownloadManager.getInstance().removeTask(task);
			GameDownLoadService.getHandler(service).sendEmptyMessage(2);
			break;

		/**
		 * 完成下载后下载后续项目信息
		 */
		case 2:
			// Example: taskList has 2 entries and the index is 1, so it becomes 2, fails the size
			// check, and code 0 ends the queue.
			GameDownLoadService.setIndex(service, GameDownLoadService.getIndex(service) + 1);
			if (GameDownLoadService.getIndex(service) < GameDownloadManager.getInstance().taskList.size()) {
				if (GameDownloadManager.getInstance().taskList.get(GameDownLoadService.getIndex(service)) == null)
					return;
				if (((DownloadTask) GameDownloadManager.getInstance().taskList
						.get(GameDownLoadService.getIndex(service))).isStarted()) {
					// A task that is already started is skipped by re-sending 2, which advances
					// the index again.
					GameDownLoadService.getHandler(service).sendEmptyMessage(2);
				} else {
					GameDownLoadService
							.startTask(
									service,
									(DownloadTask) GameDownloadManager.getInstance().taskList
											.get(GameDownLoadService.getIndex(service)));
				}
			} else {
				GameDownLoadService.getHandler(service).sendEmptyMessage(0);
			}
			break;

		/**
		 * 进度更新
		 */
		case 1:
			DownloadTask t = (DownloadTask) message.obj;
			GameDownloadManager.getInstance().setCurrentUrl(t.getKey());
			// arg1 carries progress and arg2 the total for this task.
			GameDownLoadService.setProgress(service, message.arg1);
			GameDownLoadService.setTotal(service, message.arg2);

			GameDownLoadService.updateNotification(service, GameDownLoadService.getProgress(service),
					GameDownLoadService.getTotal(service));

			// Completion is exact equality, for example 500 of 500; a message where both values
			// are 0 also takes this branch.
			if (GameDownLoadService.getTotal(service) == GameDownLoadService.getProgress(service)) {
				GameDownloadManager.getInstance().setNotifying(true);
				// The temp file is renamed before finishTask and onComplete, and both run only when
				// the file is at its final path; otherwise the task ends like a failed download.
				File tempFile = new File(t.getTempPath());
				File finalFile = new File(t.getFinalPath());
				boolean renamed = tempFile.renameTo(finalFile);
				GameDownLoadService.getNotificationManager(service).cancel(0);

				if (renamed) {
					GameDownLoadService.finishTask(service, t);

					if (GameDownloadManager.getInstance().callback != null) {
						GameDownloadManager.getInstance().callback.onComplete(t);
					}
				} else {
					GameDownloadManager.getInstance().removeTask(t);
					GameDownloadManager.getInstance().cancelCallback();
				}
				GameDownloadManager.getInstance().setCurrentUrl("");
				// Both the success and the failure branch advance the queue to the next index.
				GameDownLoadService.getHandler(service).sendEmptyMessage(2);

			} else {
				// 如果时刚刚开始, 那么加入一个notify
				if (!t.isStarted()) {
					GameDownLoadService.getNotificationManager(service).notify(0,
							GameDownLoadService.getNotification(service));
				}
			}
			break;

		/**
		 * 取消所有下载：取消回调和通知，清空要下载的任务，
		 * 重置索引和当前下载对象，然后停止服务。
		 */
		case -1:
			// This differs from code 0 by also firing the cancel callback and removing
			// notification 0.
			GameDownloadManager.getInstance().cancelCallback();
			GameDownLoadService.getNotificationManager(service).cancel(0);
			GameDownLoadService.setIndex(service, -1);
			GameDownloadManager.getInstance().taskList.clear();
			GameDownloadManager.getInstance().setNotifying(true);
			GameDownloadManager.getInstance().setCurrentUrl("");
			service.stopSelf();
			break;
		}

	}

}
