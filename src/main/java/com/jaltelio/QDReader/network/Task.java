package com.jaltelio.QDReader.network;

import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;

import org.json.JSONObject;

/**
 * The client's version check. execute() asks the server whether a newer build exists for this
 * version and channel, tells the callback the answer (-1 no connection, 0 up to date, 1 newer)
 * and, for a newer build, opens its download page.
 */
public class Task {
	static final String CHECK_URL = "http://4.if.bookapp.example/api/CheckVersion.ashx";

	private final Context context;
	private final NetworkCallback callback;

	public Task(Context context, NetworkCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void execute() {
		if (this.callback != null) {
			this.callback.onStart();
		}
		BaseApplication app = BaseApplication.getInstance();
		String url = CHECK_URL + "?VersionCode=" + (app == null ? 0 : app.versionCode) + "&Source="
				+ android.net.Uri.encode(app == null ? "" : app.source);
		JSONObject json = new RequestHelper(this.context).fetchJson(url, "UTF-8");
		int result = json == null ? -1 : json.optInt("Result", -1);
		if (result == 1 && app != null) {
			String downloadUrl = json.optString("Url");
			if (downloadUrl.length() > 0) {
				app.openUrl(downloadUrl);
			}
		}
		if (this.callback != null) {
			this.callback.onResult(result);
			this.callback.onFinish();
		}
	}
}
