package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.NetworkApi.DownloadFileHelper;
import com.jaltelio.QDReader.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First load of the find page, off the main thread: the same top-books reply the pull-to-refresh
 * fetches, posted to the layout's handler as what 1 (the object) or what 2 (no reply).
 */
final class FindDataCallback implements Runnable {
	final FindViewLayout outer;

	FindDataCallback(final FindViewLayout findViewLayout) {
		this.outer = findViewLayout;
	}

	@Override
	public final void run() {
		String json = DownloadFileHelper.download(this.outer.activity,
				UrlUtil.toUrl("http://bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=27"));
		if (json == null) {
			this.outer.handler.sendEmptyMessage(2);
			return;
		}
		try {
			this.outer.dataObject = new JSONObject(json);
			this.outer.handler.sendMessage(this.outer.handler.obtainMessage(1, this.outer.dataObject));
		} catch (final JSONException e) {
			e.printStackTrace();
			this.outer.handler.sendEmptyMessage(2);
		}
	}
}
