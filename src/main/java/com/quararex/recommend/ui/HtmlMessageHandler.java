/*
 * Handles UI work for the HTML screen by message code. Code 0 shows the message object as dialog
 * text, codes 1 and 2 show fixed toasts, and code 3 picks the failure or success view from the
 * activity's pageLoaded flag.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

import com.quararex.recommend.ClickStats;
import com.quararex.recommend.DialogHelper;

final class HtmlMessageHandler extends Handler {
	final HtmlBaseActivity activity;

	HtmlMessageHandler(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text = null;
		switch (msg.what) {
		case 0:
			text = (String) msg.obj;
			DialogHelper.showMessage(activity, text);
			break;
		case 1:
			text = "网络连接异常，下载失败";
			DialogHelper.showToast(activity.getApplicationContext(), text);
			break;
		case 2:
			text = "开始下载";
			DialogHelper.showToast(activity.getApplicationContext(), text);
			break;
		// Code 3 comes from the timeout task or from a load error, so pageLoaded alone decides
		// which outcome is reported.
		case 3:
			// page load finished or timed out
			if (!activity.pageLoaded) {
				ClickStats.report("open_listFailed");
				activity.showFailedLayout("加载失败");
				break;
			}
			ClickStats.report("open_listSuccess");
			activity.showWebView();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
