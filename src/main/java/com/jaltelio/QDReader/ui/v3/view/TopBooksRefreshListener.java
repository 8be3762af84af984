/*
 * Refresh callback for the find list: onRefresh downloads the top-books list with TopId 27, stores
 * the parsed result in the host's dataObject and posts to the host's handler, while the load-more
 * and pull-down callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TopBooksRefreshListener implements com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener {
	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onPullDown() {
	}

	@Override
	public final void onRefresh() {
		String json;
		try {
			// The download runs inside this call, so onRefresh blocks for as long as the download
			// takes.
			json = com.jaltelio.QDReader.NetworkApi.DownloadFileHelper
					.download(this.outer.activity,
							UrlUtil.toUrl("http://bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=27"));
			// what 1 carries the parsed object and what 2 signals a null or malformed response.
			if (json != null) {
				// dataObject is set before the post, so a later loadFindData rebinds this response
				// even if the message is never handled.
				this.outer.dataObject = new JSONObject(json);
				final android.os.Message dataMessage = new android.os.Message();
				dataMessage.what = 1;
				dataMessage.obj = this.outer.dataObject;
				this.outer.handler.sendMessage(dataMessage);
			} else {
				this.outer.handler.sendEmptyMessage(2);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			this.outer.handler.sendEmptyMessage(2);
		}
	}

	TopBooksRefreshListener(final FindViewLayout findViewLayout) {
		this.outer = findViewLayout;
	}

	final FindViewLayout outer;
}
