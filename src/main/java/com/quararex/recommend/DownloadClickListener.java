/*
 * Counts a download click under a list or detail statistic, asks the shared download queue to
 * enqueue the record with its callback, and turns the queue's result code into user feedback.
 * Result -3 opens a confirmation dialog; -2, 1 and 0 each show a toast; any other code gives no
 * feedback.
 */
package com.quararex.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.ClickStats;

final class DownloadClickListener implements android.view.View.OnClickListener {
	
	final AppRecord appRecord;
	final Context context;
	final boolean fromList;
	final ResultCallback item;
	final Activity activity;
	
	DownloadClickListener(boolean fromList, AppRecord appRecord, ResultCallback item, Activity activity, Context context) {
		this.fromList = fromList;
		this.appRecord = appRecord;
		this.item = item;
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		if (fromList) {
			ClickStats.count("download_from_list");
		} else {
			ClickStats.count("download_from_detail");
		}
		// The queue decides the outcome: -3 is the not-on-WiFi case, -2 already queued, 1 deferred
		// until WiFi, 0 queued now.
		int result = DownloadQueue.getInstance().enqueue(appRecord, item);
		if (result == -3) {
			//非wifi 
			DialogConfirmListener listener = new DialogConfirmListener(this);
			new DialogHelper(activity).show("提示", "当前网络不是WiFi，确定要下载吗", listener);
		} else if (result == -2) {
			DialogHelper.showToast(context, appRecord.appName + "已经在下载队列中等待");
		} else if (result == 1) {
			DialogHelper.showToast(context, appRecord.appName + "在WiFi联网后将自动下载");
		} else if (result == 0) {
			DialogHelper.showToast(context, appRecord.appName + "已经加入队列等待下载");
		}	
	}
}
