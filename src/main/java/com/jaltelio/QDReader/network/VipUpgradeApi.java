package com.jaltelio.QDReader.network;

import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;

import org.json.JSONObject;

/**
 * The VIP upgrade requests: the url given with the signed-in user's id, token and device added.
 */
public class VipUpgradeApi extends RequestHelper {
	public VipUpgradeApi(Context context) {
		super(context);
	}

	public JSONObject requestJson(String url) {
		BaseApplication app = BaseApplication.getInstance();
		StringBuilder full = new StringBuilder(url).append(url.indexOf('?') >= 0 ? '&' : '?');
		if (app != null) {
			String token = (app.user != null && app.user.rawData != null) ? app.user.rawData : "";
			full.append("UserId=").append(app.getLoginUserId()).append("&Token=").append(android.net.Uri.encode(token))
					.append("&DeviceId=").append(android.net.Uri.encode(app.deviceId));
		}
		return fetchJson(full.toString(), "UTF-8");
	}
}
