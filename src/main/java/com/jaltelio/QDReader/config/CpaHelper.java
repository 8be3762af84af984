package com.jaltelio.QDReader.config;

import android.content.Context;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client configuration the server hands out: the CPA switches (EnableCPA,
 * EnableCPABalanceValue, EnableCPAStartTimes ...) and the categories of the store's ranking
 * page. It is fetched once per process and kept in the setting SettingClientConfig, whose copy is
 * used while the server can't be reached.
 */
public class CpaHelper {
	static final String CONFIG_URL = "http://4.if.bookapp.example/api/GetClientConfig.ashx";
	static final String BALANCE_URL = "http://4.if.bk.example/api/GetUserBalance.ashx";
	static final String SETTING_KEY = "SettingClientConfig";

	private static JSONObject config;

	private final Context context;

	public CpaHelper(Context context) {
		this.context = context;
	}

	private JSONObject config() {
		synchronized (CpaHelper.class) {
			if (config != null) {
				return config;
			}
			BaseApplication app = BaseApplication.getInstance();
			String source = app == null ? "" : app.source;
			JSONObject fetched = new RequestHelper(this.context).fetchJson(
					CONFIG_URL + "?Source=" + android.net.Uri.encode(source), "UTF-8");
			if (fetched != null && fetched.optInt("Result", -1) == 0) {
				config = fetched;
				if (app != null) {
					SettingsStore.putString(app.getDataAccess(), SETTING_KEY, fetched.toString());
				}
				return config;
			}
			if (app != null) {
				String saved = SettingsStore.getString(app.getDataAccess(), SETTING_KEY, "");
				if (saved != null && saved.length() > 0) {
					try {
						return new JSONObject(saved);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return new JSONObject();
		}
	}

	/** A configuration value as text, or null when the configuration lacks it. */
	public String getString(String key) {
		JSONObject values = config().optJSONObject("Config");
		if (values == null || !values.has(key)) {
			return null;
		}
		return values.optString(key);
	}

	/** The signed-in user's balance, -1 when nobody is signed in or the server gives none. */
	public int getBalance() {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null || app.getLoginUserId() <= 0) {
			return -1;
		}
		String token = (app.user != null && app.user.rawData != null) ? app.user.rawData : "";
		JSONObject json = new RequestHelper(this.context).fetchJson(BALANCE_URL + "?UserId=" + app.getLoginUserId()
				+ "&Token=" + android.net.Uri.encode(token), "UTF-8");
		if (json == null || json.optInt("Result", -1) != 0) {
			return -1;
		}
		return json.optInt("Balance", -1);
	}

	/** The ranking categories, in the server's order: key (the TopId) and title. */
	public ArrayList getCategories() {
		ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
		JSONArray array = config().optJSONArray("TopCategories");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json != null) {
					CategoryItem item = new CategoryItem();
					item.key = json.optString("Key");
					item.title = json.optString("Title");
					items.add(item);
				}
			}
		}
		return items;
	}
}
