package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.DialogUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Results of BuyChapterView's worker tasks: what 4 a page of the chapter list (ChapterListRunnable),
 * what 3 an order (ChapterDownloadTask: arg1 the Result, arg2 the mode, obj the count of mode 2,
 * the chapter ids of mode 3, or the server's message), what 6 an order refused before it was
 * sent.
 */
final class BuyChapterHandler extends Handler {
	final BuyChapterView view;

	BuyChapterHandler(BuyChapterView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (view.activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 4:
			view.loadingState = 0;
			if (msg.obj == null) {
				// The page that failed is asked for again by the next tap on the footer.
				if (view.pageIndex > 1) {
					view.pageIndex--;
				}
				view.chapterProgressBar.setVisibility(android.view.View.GONE);
				view.chapterListView.setVisibility(android.view.View.VISIBLE);
				view.footerNameText.setText("加载失败，点击重试");
				return;
			}
			BuyChapterView.onChapterListLoaded(view, (JSONObject) msg.obj);
			break;
		case 3:
			DialogUtil.dismiss(view.progressDialog);
			if (msg.arg1 >= 0) {
				// Bought: the chapters go to the download service and the purchase screen closes.
				int count = msg.arg2 == 2 && msg.obj instanceof Integer ? ((Integer) msg.obj).intValue() : 0;
				ArrayList ids = msg.arg2 == 3 && msg.obj instanceof ArrayList ? (ArrayList) msg.obj : null;
				view.activity.toastHelper.show(view.activity, "订阅成功", 0);
				view.activity.loadChapterList(msg.arg2, count, ids);
			} else if (msg.arg1 == -2) {
				view.activity.toastHelper.show(view.activity, "登录已失效，请重新登录", 0);
				view.activity.promptLogin();
			} else {
				view.postMessage(String.valueOf(msg.obj));
			}
			break;
		case 6:
			DialogUtil.dismiss(view.progressDialog);
			view.activity.toastHelper.show(view.activity, String.valueOf(msg.obj), 1);
			break;
		default:
			break;
		}
	}
}
