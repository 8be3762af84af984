package com.quararex.recommend.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.PermissionChecker;
import com.quararex.recommend.PrefsStore;
import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.data.RecommendConfig;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.AppList;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

/**
 *
 *         recommend SDK主要接口
 */
public class RecommendAPI {
	public final static int MAIN_TOP = 0;
	public final static int MAIN_BUTTOM = 1;
	public final static int SETTING = 2;

	/**
	 * Set only by init once both ids are accepted; both open methods refuse to start an activity
	 * until then.
	 */
	public static boolean bInit = false;
	public static boolean bCurrentHTML5 = false;
	public static boolean bLastIsHTML5 = false;
	public static boolean bNeedUpdate = false;




	/**
	 * Counts stored apps whose install status is 0, 1 or 2. Null
	 * entries and entries without a package name are skipped. Returns 0 if the database cannot be
	 * opened.
	 */
	public static int getUpdateCount(Context context) {
		int uptCount = 0;
		AppDatabase db;
		try {
			db = new AppDatabase(context);
		} catch (SQLiteException e) {
			return uptCount;
		}

		AppList apps = db.getShownAppList();
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				AppRecord app = apps.get(i);
				if (app==null||app.packageName==null){
					continue;
				}
				int status = com.quararex.recommend.RecommendScheduler.getInstallStatus(context, app.packageName,
						app.versionCode);
				if (status == 2 || status == 1 || status == 0) {
					uptCount++;
				} else {
					continue;
				}
			}
		}
		db.close();
		return uptCount;
	}

	public static void onCrash() {
		ClickStats.count("crash");
	}

	/**
	 * Checks the three activities, then the five permissions, in this order. It stops at the first
	 * one missing and shows a dialog naming it. A null activity returns false with no dialog.
	 */
	public static boolean check(Activity activity) {
		if (activity != null) {

			if (!PermissionChecker.isActivityDeclared(activity, "com.quararex.recommend.ui.AppListActivity")) {
				DialogHelper.showMessage(activity, "com.quararex.recommend.ui.AppListActivity not exist, please add first");
				return false;
			}
			if (!PermissionChecker.isActivityDeclared(activity, "com.quararex.recommend.ui.AppDetailActivity")) {
				DialogHelper.showMessage(activity, "com.quararex.recommend.ui.AppDetailActivity not exist, please add first");
				return false;
			}
			if (!PermissionChecker.isActivityDeclared(activity, "com.quararex.recommend.ui.DownloadActivity")) {
				DialogHelper.showMessage(activity, "com.quararex.recommend.ui.DownloadActivity not exist, please add first");
				return false;
			}

			// permission
			if (!PermissionChecker.hasPermission(activity, "android.permission.INTERNET")) {
				DialogHelper.showMessage(activity,
						"android.permission.INTERNET permission not allow, please add first");
				return false;
			}

			if (!PermissionChecker.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				DialogHelper.showMessage(activity,
						"android.permission.WRITE_EXTERNAL_STORAGE permission not allow, please add first");
				return false;
			}
			if (!PermissionChecker.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
				DialogHelper.showMessage(activity,
						"android.permission.READ_PHONE_STATE permission not allow, please add first");
				return false;
			}

			if (!PermissionChecker.hasPermission(activity, "android.permission.ACCESS_WIFI_STATE")) {
				DialogHelper.showMessage(activity,
						"android.permission.ACCESS_WIFI_STATE permission not allow, please add first");
				return false;
			}
			if (!PermissionChecker.hasPermission(activity, "android.permission.ACCESS_NETWORK_STATE")) {
				DialogHelper.showMessage(activity,
						"android.permission.ACCESS_NETWORK_STATE permission not allow, please add first");
				return false;
			}

		} else {
			return false;
		}

		return true;
	}

	public static boolean init(Context context, String appId,
                               String channelId) {

		// Once init has succeeded, later calls until close return true without reading the new ids.
		if (bInit == true) {
			return true;
		}

		// TextUtils.isEmpty lets a whitespace-only appId through, while channelId is trimmed
		// first. As in startService, appId is stored even if channelId then fails.
		if (TextUtils.isEmpty(appId)) {
			DialogHelper.showMessage(context, "AppId must be seted");
			return false;
		}
		RecommendConfig.getInstance().appId = appId;

		if ((channelId == null) || (channelId.trim().equalsIgnoreCase(""))) {
			DialogHelper.showMessage(context, "ChannelId must be seted");
			return false;
		} else {
			RecommendConfig.getInstance().channelId = channelId;
			BitmapLoader.init();
			com.quararex.recommend.RecommendScheduler.getInstance().start(context);
			bInit = true;
			String osVersion = android.os.Build.VERSION.SDK;
			Integer ver = 0;
			try {
				ver = Integer.parseInt(osVersion);
			} catch (NumberFormatException e) {
			}
			return true;
		}
	}

	public static void setSdid(String sdid) {
		// Null becomes the empty string, so config never holds null here.
		if (sdid==null)sdid="";
		RecommendConfig.getInstance().sdid = sdid;
	}

	public static void setPhoneNum(String number) {
		if (number==null)number="";
		RecommendConfig.getInstance().phoneNum = number;
	}

	public static void setFromPos(Context context, int pos) {
		// Stored as an Integer under key "from_pos" in the "recommend_stat_prefs" store.
		PrefsStore.putInt(context, "recommend_stat_prefs", "from_pos", Integer.valueOf(pos));
	}

	/**
	 * Cancels the notification of each download task by its notifyId. Does nothing more when there
	 * is no task list or no context.
	 */
	public static void close() {
		RecommendConfig.getInstance().reset();
		bInit = false;
		AppItemList tasks = DownloadManager.getInstance().taskList;
		if (tasks == null) {
			return;
		}
		Context context = DownloadManager.getInstance().getContext();
		if (context != null) {
			NotificationManager localNotificationManager = (NotificationManager) context
					.getSystemService("notification");
			if (localNotificationManager != null) {
				for (int i = 0; i < tasks.size(); i++) {
					DownloadTask task = tasks.get(i);
					if (task != null) {
						localNotificationManager.cancel(task.cookie);
					}
				}
			}
		}
	}

	/**
	 * sdkVersion is parsed as an API level: 7 or lower opens the native list, anything higher the
	 * HTML list. Unlike openRecommendActivity, this variant leaves the html5 config flag
	 * unchanged.
	 */
	public static boolean openRecommendActivityFromService(Context context) {
		if (bInit == false) {
			DialogHelper.showMessage(context, "init failed");
			return false;
		}

		String osVersion = android.os.Build.VERSION.SDK;
		Integer ver = Integer.parseInt(osVersion);
		if (ver <= 7) {
			Log.d("Rmd2.3h", "android SDK is too lower, non-html to show");
			ClickStats.count("into_orginal_listActivity");
			ClickStats.report("into_orginal_listActivity");
			Intent intent = new Intent();
			intent.setClass(context, AppListActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required when a non-activity context such as a service
			// starts an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ClickStats.count("into_html_listActivity");
			ClickStats.report("into_html_listActivity");
			Log.d("Rmd2.3h", "Current view is html5");
			Intent intent = new Intent();
			intent.setClass(context, HtmlAppListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return true;
	}

	public static boolean openRecommendActivity(Activity activity) {
		if (bInit == false) {
			DialogHelper.showMessage(activity, "init failed");
			return false;
		}
		String osVersion = android.os.Build.VERSION.SDK;
		Integer ver = Integer.parseInt(osVersion);

		if (ver <= 7) {
			Log.d("Rmd2.3h", "android SDK is too lower"+ ", non-html to show");
			// The html5 flag records which list was opened.
			RecommendConfig.getInstance().html5 = false;
			ClickStats.count("into_orginal_listActivity");
			ClickStats.report("into_orginal_listActivity");
			Intent intent = new Intent();
			intent.setClass(activity, AppListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			RecommendConfig.getInstance().html5 = true;
			ClickStats.count("into_html_listActivity");
			ClickStats.report("into_html_listActivity");
			// Launched from an activity, so no NEW_TASK flag is needed here.
			activity.startActivity(new Intent(activity,
					HtmlAppListActivity.class));
		}
		return true;
	}

	public static void startService(Context context, String appId,
                                    String channelId) {
		com.quararex.recommend.api.RecommendScheduler.startService(context, appId, channelId);
	}

	/**
	 * The context argument is not used; stopping goes through the scheduler's static state.
	 */
	public static void stopService(Context context) {
		com.quararex.recommend.api.RecommendScheduler.stopService();
	}

}
