package com.jaltelio.QDReader.GameTwo;

import android.widget.Toast;

import com.jaltelio.QDReader.Game.service.DownloadTask;
import com.jaltelio.QDReader.Game.service.ServiceCallback;

/**
 * Keeps "my games" in step with the download queue: each end of a download rebinds the rows, so
 * their buttons show 安装 after a finish and 继续 after a stop.
 */
final class DownloadCallback implements ServiceCallback {
	final MyGameViewManage manage;

	DownloadCallback(MyGameViewManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onComplete(DownloadTask task) {
		Toast.makeText(MyGameViewManage.contextOf(manage), task.getGameName() + "\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_SHORT).show();
		manage.adapter.refresh();
	}

	@Override
	public final void onCancel() {
		manage.adapter.refresh();
	}
}
