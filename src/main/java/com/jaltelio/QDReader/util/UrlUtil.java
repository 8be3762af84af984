package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Store API addresses with the client's identity appended: version, source channel, device and
 * user, so the server can answer for this client.
 */
public final class UrlUtil {
	private UrlUtil() {
	}

	public static String toUrl(String url) {
		BaseApplication app = BaseApplication.getInstance();
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') >= 0 ? '&' : '?');
		sb.append("version=").append(app.versionCode);
		sb.append("&source=").append(app.source);
		sb.append("&imei=").append(app.deviceId);
		sb.append("&userid=").append(app.getLoginUserId());
		return sb.toString();
	}
}
