/*
 * Turns download lifecycle events into ClickStats counters, choosing counter names by the app
 * record's status in the DownloadManager list. Start, success and failure events use status 3 for
 * the download names and 2 for the update names; direct installs use 1 and 0. Success and failure
 * also store a per-hour flag in the "recommend_stat_prefs" file. Unknown app ids and other
 * statuses record nothing.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.PrefsStore;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.ClickStats;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DownloadFinisher {
	
	public static void installDirect(final String appId) {
		if (appId != null) {
			final AppRecord record = DownloadManager.getInstance().appList.get(appId);
			if (record != null) {
				if (record.status == 1) {
					ClickStats.count("download_install_direct", appId);
					ClickStats.report("download_install_direct");
				} else if (record.status == 0) {
					ClickStats.count("update_install_direct", appId);
					ClickStats.report("update_install_direct");
				}
			}
		}
	}
	
	public static void onStart(final String appId, final long startPos) {
		if (appId != null) {
			final AppRecord record = DownloadManager.getInstance().appList.get(appId);
			if (record != null) {
				if (record.status == 3) {
					ClickStats.count("click_download", appId);
				} else if (record.status == 2) {
					ClickStats.count("click_update", appId);
				}
				// A positive start offset means a resumed transfer, which is counted in addition
				// to the click counter.
				if (startPos > 0) {
					if (record.status == 3) {
						ClickStats.count("download_continue");
					} else if (record.status == 2) {
						ClickStats.count("update_continue");
					}
				}
			}
		}
	}
	
	public static void onSuccess(final String appId) {
		if (appId != null) {
			final AppRecord record = DownloadManager.getInstance().appList.get(appId);
			if (record != null) {
				final Context context = DownloadManager.getInstance().context;
				if (context != null) {
					// Keys are prefixed with the local time to the hour, pattern yyyy-MM-dd-HH,
					// followed by '|', so there is one key per app and hour.
					final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH");
					final String dfDate = df.format(new Date()) + '|';
					if (record.status == 3) {
						ClickStats.count("download_success", appId);
						PrefsStore.putInt(context, "recommend_stat_prefs", dfDate + "download_app_success-" + record.appId, 1);
					} else if (record.status == 2) {
						ClickStats.count("update_success", appId);
						PrefsStore.putInt(context, "recommend_stat_prefs", dfDate + "update_app_success-" + record.appId, 1);
					}
				}
			}
		}
	}
	
	/**
	 * Maps error codes to reason counters, prefixed "download_" when status is true and "update_"
	 * otherwise. Codes 103 and 105 count as no network; 104, 109 and 203 as no space; 202 as
	 * server error; 107 as missing file; 2 as cancel. Any other code adds no reason counter.
	 */
	private static void reportError(final boolean status, final int errCode) {
		if (status) {
			switch (errCode) {
			case 105:
			case 103:
				ClickStats.count("download_failed_no_network");
				break;
			case 104:
			case 109:
			case 203:
				ClickStats.count("download_failed_no_space");
				break;
			case 202:
				ClickStats.count("download_server_error");
				break;
			case 107:
				ClickStats.count("download_no_file");
				break;
			case 2:
				ClickStats.count("download_failed_cancel");
				break;
			}
		} else {
			switch (errCode) {
			case 105:
			case 103:
				ClickStats.count("update_failed_no_network");
				break;
			case 104:
			case 109:
			case 203:
				ClickStats.count("update_failed_no_space");
				break;
			case 202:
				ClickStats.count("update_server_error");
				break;
			case 107:
				ClickStats.count("update_no_file");
				break;
			case 2:
				ClickStats.count("update_failed_cancel");
				break;
			}
		}
	}
	
	public static void onFailure(final String appId, final int errCode) {
		if (appId != null) {
			final AppRecord record = DownloadManager.getInstance().appList.get(appId);
			if (record != null) {
				final Context context = DownloadManager.getInstance().context;
				if (context != null) {
					final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH");
					final String dfDate = df.format(new Date()) + '|';
					if (record.status == 3) {
						ClickStats.count("download_fail", appId);
						reportError(true, errCode);
						// Writes 0 under the same key that onSuccess sets to 1, so both outcomes
						// within one hour share a single entry.
						PrefsStore.putInt(context, "recommend_stat_prefs", dfDate + "download_app_success-" + record.appId, 0);
					} else if (record.status == 2) {
						ClickStats.count("update_fail", appId);
						reportError(false, errCode);
						PrefsStore.putInt(context, "recommend_stat_prefs", dfDate + "update_app_success-" + record.appId, 0);
					}
				}
			}
		}
	}
}
