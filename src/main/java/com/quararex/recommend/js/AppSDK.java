/*
 * Exposes methods to the HTML list and detail pages, keeping the native side's state in the
 * DownloadManager singleton: its app list, task list, database and beginTime. getListData and
 * getDetailData serve JSON for the pages, reading from SharedPreferences caches and otherwise
 * fetching, parsing and storing it. getDetailData adds the fetched record to the in-memory app
 * list, which downloadApk then searches by package name, so a package's data must be loaded before
 * it can be downloaded. When a download needs confirmation, downloadApk shows a dialog whose
 * ActivityLaunchListener finishes the enqueue.
 */
package com.quararex.recommend.js;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.TextUtil;
import com.quararex.recommend.PrefsStore;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.CacheItem;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.DownloadFinisher;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.AppListTask;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AppSDK {
    /**
     * A weak reference, so holding the SDK does not keep the callback alive; getCallBack returns
     * null once the referent is collected.
     */
    protected WeakReference callback;

    public AppSDK(ResultCallback callback) {
        this.callback = new WeakReference(callback);
    }

    private Context getApplicationContext() {
        return DownloadManager.getInstance().getAppContext();
    }

    public int getVersion() {
        return 5;
    }

    public int getWidth() {
        Context context = getApplicationContext();
        // Returns 0 when DownloadManager has no application context yet.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public long getBeginTime() {
        return DownloadManager.getInstance().beginTime;
    }

    public int isOnline() {
        // Returns the connection state as 1 or 0 rather than as a boolean.
        return !NetworkStatus.isConnected() ? 0 : 1;
    }

    public String getVersionString() {
        return "2.3h";
    }

    public String getSubVersionString() {
        return "";
    }

    private ResultCallback getCallBack() {
        if (this.callback == null || this.callback.get() == null) {
            return null;
        }
        return (ResultCallback) this.callback.get();
    }

    public void setJsVersion(String JS_version) {
        ClickStats.count("jsversion", JS_version);
    }

    /**
     * Acts only while a list activity instance exists, and logs the milliseconds elapsed since
     * DownloadManager.beginTime.
     */
    public void onListReady() {
        if (HtmlAppListActivity.getInstance() != null) {
            HtmlAppListActivity.getInstance().onPageLoaded();
            HtmlAppListActivity.getInstance().reloadPage();
            Log.d("Rmd2.3h",
                    "Begin ListReady:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        }
    }

    public void onDetailReady() {
        if (HtmlAppDetailActivity.getInstance() != null) {
            HtmlAppDetailActivity.getInstance().onPageLoaded();
        }
    }

    public String getAppId() {
        return DownloadManager.getInstance().getAppId();
    }

    /**
     * An unknown package also yields 0.
     */
    public int isNew(String packageName) {
        AppRecord pojo = DownloadManager.getInstance().appList.findByPackageName(packageName);
        return pojo == null || !pojo.isNew ? 0 : 1;
    }

    public void openDetail(String appid, String appname, String from) {
        // Being offline blocks opening only when no download task exists for appid, so an app that
        // already has a task can be opened offline.
        if (DownloadManager.getInstance().taskList.get(appid) == null && !NetworkStatus.isConnected()) {
            DialogHelper.showToast(getApplicationContext(), "没有检测到网络连接");
            return;
        }

        // The detail screen is started from the list activity; if none exists, nothing happens,
        // and a missing target activity is ignored.
        HtmlAppListActivity callback = HtmlAppListActivity.getInstance();
        if (callback != null) {
            Intent intent = new Intent(callback, HtmlAppDetailActivity.class);
            intent.putExtra("appid", appid);
            intent.putExtra("appname", appname);
            intent.putExtra("from", from);
            try {
                callback.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Returns 1 when there is no context. Native status 4 maps to 0, 3 stays 1, 2 stays 2, and 1
     * or 0 map to 3; any other native value also returns 1. For example, native 0 gives 3.
     */
    public int notifyStatus(String packageName, int versionCode) {
        int status = 1;
        Context context = getApplicationContext();
        if (context != null) {
            // maps the native install status to the status code expected by the page
            int nativeStatus = RecommendScheduler.getInstallStatus(context, packageName, versionCode);
            if (nativeStatus == 4) {
                status = 0;
            } else if (nativeStatus != 3) {
                if (nativeStatus == 2) {
                    status = 2;
                } else if (nativeStatus == 1 || nativeStatus == 0) {
                    status = 3;
                }
            }
        }
        return status;
    }

    /**
     * Returns 0 when there is no context or the package lookup throws.
     */
    public int getCurrentVersionCode() {
        int versionCode = 0;
        if (getApplicationContext() != null) {
            PackageManager pkManager = getApplicationContext().getPackageManager();
            try {
                versionCode = pkManager.getPackageInfo(getApplicationContext().getPackageName(), 16384).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public void notifyAction(String key, String value) {
        ClickStats.count(key, value);
    }

    public void notifyAction(String key) {
        ClickStats.count(key);
    }

    public void notifyRealTimeAction(String key, String value) {
        ClickStats.report(key, value);
    }

    public void notifyRealTimeAction(String key) {
        ClickStats.report(key);
    }

    /**
     * getData compares expire with System.currentTimeMillis(), so expireTime is an absolute time
     * in milliseconds; passing now plus 60000 keeps the value for one minute. "0" leaves the
     * CacheItem's default expire in place.
     */
    public void setData(String key, String value, String expireTime) {
        AppDatabase db = DownloadManager.getInstance().getDatabase();
        if (db != null) {
            CacheItem cache = new CacheItem();
            cache.key = key;
            cache.value = value;
            if (!expireTime.trim().equalsIgnoreCase("0")) {
                cache.expire = Long.parseLong(expireTime);
            }
            db.saveCacheItem(cache);
        }
    }

    /**
     * Returns null when there is no database, the key is missing or the entry has expired.
     */
    public String getData(String key) {
        String output = null;
        Log.d("Rmd2.3h", "begin to get data from memory of :" + key);
        AppDatabase db = DownloadManager.getInstance().getDatabase();
        if (db != null) {
            CacheItem cache = db.getCacheItem(key);
            if (cache == null) {
                Log.d("Rmd2.3h", "Can't find :" + key + " in db");
            } else if (System.currentTimeMillis() > cache.expire) {
                // An expired entry is hidden from the caller but stays in the database.
                return null;
            } else {
                Log.d("Rmd2.3h", "JS: " + key + ":" + cache.value);
                output = cache.value;
            }
        }
        return output;
    }

    public String getListData() {
        Log.d("Rmd2.3h",
                "Begin getListData:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        String strListData = PrefsStore.getString(getApplicationContext(), "recommend_html5_prefs", "s_list_data");
        // the stored list is reused for one day while the in-memory list is filled
        if (strListData != null && !strListData.equalsIgnoreCase("") && System.currentTimeMillis() - ConnectivityState.getTime(getApplicationContext(), "l_time_getapplist") <= 86400000) {
            AppList appList = DownloadManager.getInstance().appList;
            // The stored string is returned only while the in-memory list is also non-empty; after
            // a restart that leaves the list empty, the data is fetched again even within the day.
            if (appList != null && appList.size() > 0) {
                Log.d("Rmd2.3h", "JS: listview is not outdate:" + strListData);
                return strListData;
            }
        }
        // Builds the query from the common bundle as name=value& pairs with URL-encoded values;
        // only the name is checked for emptiness.
        Bundle bundle = RecordBundler.commonBundle(getApplicationContext());
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String name : bundle.keySet()) {
                String val = bundle.getString(name);
                if (!TextUtil.isEmpty(name)) {
                    sb.append(name);
                    sb.append('=');
                    sb.append(URLEncoder.encode(val));
                    sb.append('&');
                }
            }
        }
        Log.d("Rmd2.3h",
                "Begin GetData From NetWork:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        String url = "http://r.recommend.example/api/applist?" + sb.toString();
        Log.d("Rmd2.3h", "JS: URL:" + url);
        strListData = RecommendUtils.fetchText(url);
        Log.d("Rmd2.3h",
                "End GetData From NetWork:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        if (strListData == null) {
            Log.d("Rmd2.3h", "JS:" + strListData);
            // A failed fetch returns null and leaves the stored list and timestamp unchanged.
            return null;
        }
        Log.d("Rmd2.3h", "ListView Data: " + strListData);
        Log.d("Rmd2.3h",
                "Begin ParserResponse:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(strListData);
        } catch (Exception e) {
            Log.d("Rmd2.3h", "strListData is invalid");
            return null;
        }
        Log.d("Rmd2.3h",
                "End ParserResponse:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        AppList appList2 = AppListTask.parse(jSONObject, getApplicationContext());
        // The raw response and the fetch time are stored before the parsed list is checked, so a
        // response that parses to zero apps is still cached and restarts the one-day window.
        PrefsStore.putString(getApplicationContext(), "recommend_html5_prefs", "s_list_data", strListData);
        ConnectivityState.setCurrentTime(getApplicationContext(), "l_time_getapplist");
        // getCallBack may be null here if the page's callback has been collected.
        RecommendScheduler.requestAppNameListIfStale(getApplicationContext(), getCallBack());
        if (appList2.size() == 0) {
            Log.d("Rmd2.3h", "appList is null");
            return null;
        }
        RecommendScheduler.saveAppList(getApplicationContext(), appList2);
        Log.d("Rmd2.3h",
                "End getListData:" + (System.currentTimeMillis() - DownloadManager.getInstance().beginTime));
        return strListData;
    }

    /**
     * Failures return an empty string, never null, so the page can always treat the result as a
     * string.
     */
    public String getDetailData(String packageName) {
        if (packageName == null) {
            return "";
        }
        String strDetailData = PrefsStore.getString(getApplicationContext(), "recommend_html5_detail_data", packageName);
        // Cached detail JSON is keyed by package name and has no expiry, so once stored it is
        // returned without any network request.
        if (!TextUtil.isEmpty(strDetailData)) {
            return strDetailData;
        }
        String url = "";
        if (!TextUtils.isEmpty(packageName)) {
            Bundle bundle = RecordBundler.newBundle();
            bundle.putString("dappid", packageName);
            StringBuilder sb = new StringBuilder();
            for (String name : bundle.keySet()) {
                String val = bundle.getString(name);
                if (!TextUtil.isEmpty(name)) {
                    sb.append(name);
                    sb.append('=');
                    // Unlike the list request, the values here are appended without URL encoding.
                    sb.append(val);
                    sb.append('&');
                }
            }
            url = "http://r.recommend.example/api/appdetail?" + sb.toString();
        }
        strDetailData = RecommendUtils.fetchText(url);
        if (strDetailData == null) {
            return "";
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(strDetailData).getJSONObject("AppDataDetail");
        } catch (Exception e) {
            return "";
        }
        AppRecord pojo = AppListTask.parse(jsonObject);
        if (pojo == null) {
            return "";
        }
        RecommendScheduler.updateAppRecord(pojo);
        // The parsed record enters the in-memory list and the database only when no download task
        // exists for it, so a record being downloaded keeps its current entry.
        if (DownloadManager.getInstance().taskList.findByPackageName(pojo.packageName) == null) {
            pojo.fromCache = false;
            DownloadManager.getInstance().appList.addOrUpdate(pojo);
            AppDatabase db = DownloadManager.getInstance().getDatabase();
            if (db != null) {
                db.saveApp(pojo);
            }
        }
        // Only a response that parsed into a record is cached.
        PrefsStore.putString(getApplicationContext(), "recommend_html5_detail_data", packageName, strDetailData);
        return strDetailData;
    }

    /**
     * targetType 1 uses the list activity and any other value the detail activity, both as the
     * enqueue callback and as the host for dialogs and toasts. A package missing from the
     * in-memory app list is only logged.
     */
    public void downloadApk(String packageName, int targetType) {
        if (packageName != null) {
            HtmlBaseActivity callback = null;
            AppRecord pojo = DownloadManager.getInstance().appList.findByPackageName(packageName);
            if (pojo == null) {
                Log.d("Rmd2.3h", "Can't find app:" + packageName);
                return;
            } else if (targetType == 1) {
                callback = HtmlAppListActivity.getInstance();
            } else {
                callback = HtmlAppDetailActivity.getInstance();
            }
            DownloadTask task = DownloadManager.getInstance().taskList.findByPackageName(pojo.packageName);
            // When the existing task's status is 6, only a toast with the task title is shown and
            // nothing is enqueued.
            if (task == null || task.status != 6) {
                // A record with status 1 or 0 that already has a task and a live activity is
                // offered a redownload of task.filePath and installDirect is called, without
                // enqueueing.
                if ((pojo.status == 1 || pojo.status == 0) && task != null && callback != null && task != null) {
                    RecommendUtils.confirmRedownload(callback, callback, task.filePath);
                    DownloadFinisher.installDirect(pojo.appId);
                    return;
                }
                Context context = DownloadManager.getInstance().context;
                if (context != null) {
                    DownloadQueue.getInstance();
                    // Result -3 shows a confirmation dialog whose ActivityLaunchListener later
                    // calls enqueueSilently with the same record and targetType. Results -2, 1 and
                    // 0 each show a toast, and any other result gives no feedback.
                    int result = DownloadQueue.enqueue(pojo, callback);
                    if (result == -3) {
                        // not on WiFi: ask before downloading
                        new DialogHelper(callback).show("提示", "当前网络不是WiFi，确定要下载吗", new ActivityLaunchListener(this, targetType, pojo));
                    } else if (result == -2) {
                        DialogHelper.showToast(context, pojo.appName + "已经在下载队列中等待");
                    } else if (result == 1) {
                        DialogHelper.showToast(context, pojo.appName + "在WiFi联网后将自动下载");
                    } else if (result == 0) {
                        DialogHelper.showToast(context, pojo.appName + "已经加入队列等待下载");
                    }
                }
            } else {
                DialogHelper.showToast(callback, task.getTitle() + "正在取消下载");
            }
        }
    }
}
