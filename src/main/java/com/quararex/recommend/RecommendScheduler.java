/*
 * Drives the app-recommendation workflow from one eagerly created singleton whose two Handlers
 * post a startup task after 400 ms and periodic tasks after 60 s. Static helpers compare stored
 * timestamps with the current time to decide whether app lists, action logs or app info are stale,
 * and queue the matching tasks on TaskQueue. Other helpers derive an install status code from
 * installed packages and cached downloads, report install and uninstall transitions, push statuses
 * into open HTML WebViews, and save server app lists into AppDatabase. All helpers share the
 * DownloadManager singleton's context, list, database and task list, and they return early on a
 * null context, so DownloadManager must be initialised (start or restart) first.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.quararex.recommend.ClickStats;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.FileHelper;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.ActionLogUploadTask;
import com.quararex.recommend.AppInfoUploadTask;
import com.quararex.recommend.AppListTask;
import com.quararex.recommend.AppNameListTask;
import com.quararex.recommend.DeviceReportTask;
import com.quararex.recommend.DownloadQueue;
import com.quararex.recommend.TimestampPrefs;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecommendScheduler {
    private static RecommendScheduler instance;
    private Handler startHandler;
    private Handler periodicHandler;
    private DownloadQueue appStore;
    private Runnable delayedStartTask;
    private Runnable periodicTask;
    private Runnable refreshTask;

    static {
        // The instance is built when the class loads, and its no-argument Handlers bind to the
        // Looper of the loading thread, so the class must first be touched on a thread that has a
        // Looper, such as the main thread.
        instance = new RecommendScheduler();
    }

    /**
     * These static accessors take a scheduler and hand out its private handlers, tasks and queue
     * to other code in this package.
     */
    static Runnable getPeriodicTask(RecommendScheduler scheduler) {
        return scheduler.periodicTask;
    }

    static Handler getStartHandler(RecommendScheduler scheduler) {
        return scheduler.startHandler;
    }

    static Handler getPeriodicHandler(RecommendScheduler scheduler) {
        return scheduler.periodicHandler;
    }

    static Runnable getDelayedStartTask(RecommendScheduler scheduler) {
        return scheduler.delayedStartTask;
    }

    static DownloadQueue getAppStore(RecommendScheduler scheduler) {
        return scheduler.appStore;
    }

    private RecommendScheduler() {
        super();
        this.startHandler = new Handler();
        this.periodicHandler = new Handler();
        this.appStore = DownloadQueue.getInstance();
        // Each task receives this scheduler so it can reach its handlers through the static
        // accessors.
        this.delayedStartTask = new DelayedStartTask(this);
        this.periodicTask = new WifiWaitChecker(this);
        this.refreshTask = new WifiResumeTask(this);
        return;
    }

    public static RecommendScheduler getInstance() {
        return RecommendScheduler.instance;
    }

    /**
     * DownloadManager is initialised before anything is posted, so the helpers that read its
     * context find it set; unlike restart, this also refreshes the recommendation session.
     */
    public final void start(Context context) {
        DownloadManager.getInstance().init(context);
        // Runs the startup task after 400 ms and the periodic task after one minute. postDelayed
        // does not merge repeated posts, so each call to start or restart queues another copy of
        // both. The session's loop runs the queued requests from now on.
        this.startHandler.postDelayed(this.delayedStartTask, 400);
        this.periodicHandler.postDelayed(this.periodicTask, 60000);
        RecommendSession.getInstance().refresh();
        return;
    }

    /**
     * Same posting as start but leaves the session alone, for resuming after the scheduler already
     * ran once.
     */
    public final void restart(Context context) {
        DownloadManager.getInstance().init(context);
        this.startHandler.postDelayed(this.delayedStartTask, 400);
        this.periodicHandler.postDelayed(this.periodicTask, 60000);
        return;
    }

    public final void schedulePeriodic() {
        this.periodicHandler.postDelayed(this.periodicTask, 60000);
        return;
    }

    /**
     * The refresh task goes on the start handler and another periodic task on the periodic
     * handler, both due in about 60 s.
     */
    public final void scheduleRefresh() {
        this.startHandler.postDelayed(this.refreshTask, 60000);
        this.schedulePeriodic();
        return;
    }

    /**
     * Only acts when web display is enabled; it loads a javascript: URL calling
     * WebJS.setAppStatus(name, status) into the list and detail activities' WebViews if either
     * exists. For example, package a'b and status 2 give WebJS.setAppStatus('a\'b',2), while a
     * null name is concatenated as the text null.
     */
    private static void pushAppStatusToWebViews(String pkgName, int status) {
        if(DownloadManager.getInstance().webEnabled) {
            // escape the name so it cannot break out of the JavaScript string literal
            String safeName = pkgName == null ? null : pkgName.replace("\\", "\\\\").replace("\'", "\\\'");
            String cmd = "javascript:WebJS.setAppStatus(\'" + safeName + "\'," + status + ")";
            if(HtmlAppListActivity.getInstance() != null) {
                WebView webview = HtmlAppListActivity.getInstance().getWebView();
                if(webview != null) {
                    webview.loadUrl(cmd);
                }
            }

            if(HtmlAppDetailActivity.getInstance() != null) {
                WebView webview = HtmlAppDetailActivity.getInstance().getWebView();
                if(webview != null) {
                    webview.loadUrl(cmd);
                }
            }
        }
    }

    /**
     * Refreshes the record's status and maps it to the web page's code: 4 becomes 0, 3 becomes 1,
     * 2 stays 2, 0 and 1 become 3, and any other value becomes 1.
     */
    public static void updateAppRecord(AppRecord app) {
        if(app == null) {
            return;
        }
        Context context = DownloadManager.getInstance().getContext();
        if(context == null) {
            return;
        }
        app.refreshStatus(context);
        if(app.status == 4) {
            RecommendScheduler.pushAppStatusToWebViews(app.packageName, 0);
            return;
        }
        if(app.status == 3) {
            RecommendScheduler.pushAppStatusToWebViews(app.packageName, 1);
            return;
        }
        if(app.status == 2) {
            RecommendScheduler.pushAppStatusToWebViews(app.packageName, 2);
            return;
        }
        if(app.status != 1) {
            if(app.status != 0) {
                RecommendScheduler.pushAppStatusToWebViews(app.packageName, 1);
                return;
            }
            RecommendScheduler.pushAppStatusToWebViews(app.packageName, 3);
            return;
        }

        RecommendScheduler.pushAppStatusToWebViews(app.packageName, 3);
    }

    /**
     * Detects transitions by comparing each record's stored status, read before it is refreshed,
     * with a freshly computed install status, and reports each transition to click stats and as a
     * device report.
     */
    public static void reportInstallChanges() {
        Context context = DownloadManager.getInstance().getContext();
        if(context == null) {
            return;
        }

        AppList list = DownloadManager.getInstance().getAppList();
        if(list == null) {
            return;
        }
        Iterator iterator;
        for(iterator = list.getRecords().iterator(); iterator.hasNext();) {
            AppRecord app = (AppRecord)iterator.next();
            if(app == null) {
                continue;
            }

            int istatus = RecommendScheduler.getInstallStatus(context, app.packageName, app.versionCode);
            // A task and bundle are built for every record but only queued on a transition; when
            // the bundle is null the click stat is still sent without a device report.
            DeviceReportTask task = new DeviceReportTask(context);
            Bundle bundle = RecordBundler.toBundle(app, true);
            // Now not installed (3) while the record said installed (4) or older installed (2)
            // counts as an uninstall; now up to date (4) after downloaded but not installed (1) is
            // an install, and after 2 or 0 an update install.
            if(istatus == 3 && (app.status == 4 || app.status == 2)) {
                ClickStats.report("uninstall_success", app.appId);
                RecommendScheduler.updateAppRecord(app);
                if(bundle != null) {
                    bundle.putString("status", "uninstall");
                    TaskQueue.execute(task, bundle, false);
                }
            } else if(istatus == 4 && app.status == 1) {
                ClickStats.report("install_success", app.appId);
                RecommendScheduler.updateAppRecord(app);
                if(bundle != null) {
                    bundle.putString("status", "install");
                    TaskQueue.execute(task, bundle, false);
                }
            } else if(istatus == 4 && (app.status == 2 || app.status == 0)) {
                ClickStats.report("install_success", app.appId);
                RecommendScheduler.updateAppRecord(app);
                if(bundle != null) {
                    bundle.putString("status", "update_install");
                    TaskQueue.execute(task, bundle, false);
                }
            }

            // The status is refreshed only after the comparison, so the comparison above sees the
            // previous value.
            app.refreshStatus(context);
        }
    }

    /**
     * True only when a download task exists for the package with exactly the requested version,
     * its file exists, and the file's modification time matches the recorded nonzero time; a task
     * with recorded time 0 or a replaced file yields false.
     */
    private static boolean isPackageVersionCached(String pkg, int versionCode) {
        boolean flag = false;
        DownloadTask task = DownloadManager.getInstance().taskList.findByPackageName(pkg);
        if(task != null && task.pkgVersion == versionCode) {
            long lastModified = task.modifiedTime;
            String path = task.filePath;
            if(FileHelper.exists(path) && (FileHelper.lastModified(path) == lastModified) && (lastModified != 0)) {
                flag = true;
            }
        }

        return flag;
    }

    // 0: older version installed, update downloaded; 1: not installed, downloaded;
    // 2: older version installed; 3: not installed; 4: installed and up to date
    public static int getInstallStatus(Context context, String packageName, int versionCode) {
        // Defaults to 3, which is also the result for a null context or package manager. An
        // installed version equal to or newer than the server's counts as up to date: server 20
        // with installed 20 or 25 gives 4, while installed 18 gives 0 if version 20 is cached and
        // 2 otherwise.
        int status = 3;
        if(context != null) {
            PackageInfo packageInfo;
            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                packageInfo = null;
                try {
                    packageInfo = pm.getPackageInfo(packageName, 0);
                }
                catch(PackageManager.NameNotFoundException e) {
                    if(RecommendScheduler.isPackageVersionCached(packageName, versionCode)) {
                        status = 1;
                        return status;
                    }
                }

                if(packageInfo != null) {
                    if(versionCode > packageInfo.versionCode) {
                        if(RecommendScheduler.isPackageVersionCached(packageName, versionCode)) {
                            status = 0;
                            return status;
                        }
                        else {
                            status = 2;
                            return status;
                        }
                    }
                    else {
                        status = 4;
                        return status;
                    }
                }
                else if(RecommendScheduler.isPackageVersionCached(packageName, versionCode)) {
                    status = 1;
                    return status;
                }
            }
        }
        return status;
    }

    public static boolean requestAppNameListIfStale(Context context, ResultCallback item) {
        // 604800000 ms is seven days; returns true only when the task was queued.
        long lastTime = ConnectivityState.getTime(context, "l_time_getappname");
        long distance = System.currentTimeMillis() - lastTime;
        // Unlike the other helpers there is no null-context check here, so the context goes
        // straight to getTime.
        if(distance >= 604800000) {
            Log.d("Rmd2.3h", "AppNameList is outofdate , Distance is " + distance);
            AppNameListTask task = new AppNameListTask(context, item);
            TaskQueue.execute(task, RecordBundler.newBundle(), true);
        }
        else {
            Log.d("Rmd2.3h", "AppNameList is not outofdate, Distance is " + distance);
            return false;
        }

        return true;
    }

    /**
     * Requests the list when at least a day (86400000 ms) has passed, or sooner if the in-memory
     * list is null or empty; returns true whenever a request was queued.
     */
    public static boolean requestAppListIfStale(Context context, ResultCallback item) {
        if(context == null) {
            return false;
        }

        long lastTime = ConnectivityState.getTime(context, "l_time_getapplist");
        long distance = System.currentTimeMillis() - lastTime;
        if(distance >= 86400000) {
            Log.d("Rmd2.3h", "AppList is outofdate , Distance is " + distance);
            AppListTask task = new AppListTask(context, item);
            TaskQueue.execute(task, RecordBundler.commonBundle(context), true);
            return true;
        }
        else {
            AppList appList = DownloadManager.getInstance().getAppList();
            if(appList != null && appList.size() != 0) {
                Log.d("Rmd2.3h", "AppList is not outofdate, Distance is " + distance);
            }
            else {
                Log.d("Rmd2.3h", "AppList is null , force to request " + distance);
                AppListTask task = new AppListTask(context, item);
                TaskQueue.execute(task, RecordBundler.commonBundle(context), true);
                return true;
            }

            return false;
        }
    }

    /**
     * Queues the request unconditionally, ignoring the last-request timestamp.
     */
    public static boolean requestAppList(Context context, ResultCallback item) {
        AppListTask task = new AppListTask(context, item);
        TaskQueue.execute(task, RecordBundler.commonBundle(context), true);
        return true;
    }

    /**
     * Stale means six hours (21600000 ms) since the stored timestamp. The post body is built
     * before queueing, and the method returns true when stale even if the body is null and nothing
     * was queued; it returns false when fresh or when the context is null.
     */
    public static boolean uploadActionLogIfStale(Context context, ResultCallback item) {
        boolean result = false;
        if(context == null) {
            return result;
        }

        long lastTime = ConnectivityState.getTime(context, "l_time_uploadactionlog");
        long distance = System.currentTimeMillis() - lastTime;
        if(distance >= 21600000) {
            Log.d("Rmd2.3h", "ActionLog is outofdate , Distance is " + distance);
            ActionLogUploadTask task = new ActionLogUploadTask(context, item);
            byte[] data = task.buildPostBody();
            if(data != null) {
                task.setData(data);
                TaskQueue.execute(task, null, true);
                result = true;
            }
            else {
                Log.d("Rmd2.3h", "UploadActionLogTask data is null");
                return true;
            }
        }
        else {
            Log.d("Rmd2.3h", "ActionLog is not outofdate, Distance is " + distance);
        }

        return result;
    }

    public static boolean uploadAppInfoIfStale(Context context, ResultCallback item) {
        if(context == null) {
            return false;
        }

        long lastTime = 0L;
        // The last upload time is kept as decimal milliseconds in the file tj.rc; a missing or
        // empty value counts as 0, and an unparsable one stops the method with false.
        String szLastTime = RecommendUtils.readFileContents("tj.rc");
        if(szLastTime != null && szLastTime.length() > 0) {
            try {
                lastTime = Long.valueOf(szLastTime);
            }
            catch(NumberFormatException e) {
                Log.w("Rmd2.3h", e.toString());
                return false;
            }

            Log.d("Rmd2.3h", "last upload app info time: " + lastTime);
        }
        else {
            Log.d("Rmd2.3h", "last upload app info time: 0");
        }

        // At most one upload per day: nothing happens when isSameYearDay holds for now and the
        // stored time, and from here on the result is true whether or not a body was built.
        if(RecommendUtils.isSameYearDay(System.currentTimeMillis(), lastTime)) {
            return false;
        }
        Log.d("Rmd2.3h", "AppInfo is outofdate , begin to upload");
        AppInfoUploadTask task = new AppInfoUploadTask(context, item);
        byte[] data = task.buildPostBody();
        if(data != null) {
            task.setData(data);
            TaskQueue.execute(task, null, true);
        }
        else {
            Log.d("Rmd2.3h", "UploadAppInfoTask data is null");
            return true;
        }

        return true;
    }

    public static void requestVersionInfo(Context context, ResultCallback item) {
        // Queues a TimestampPrefs task with the request parameter v set to 6.0.
        TimestampPrefs task = new TimestampPrefs(context, item);
        Bundle bundle = RecordBundler.newBundle();
        bundle.putString("v", "6.0");
        TaskQueue.execute(task, bundle, true);
    }

    /**
     * Null or empty lists are ignored; otherwise the new list replaces the stored rows and becomes
     * DownloadManager's current list.
     */
    public static void saveAppList(Context context, AppList list) {
        if(context == null || list == null || list.size() == 0) {
            return;
        }

        Log.d("Rmd2.3h", "begin to saveAppList");
        AppDatabase database = DownloadManager.getInstance().getDatabase();
        if(database == null) {
            return;
        }

        ArrayList<String> existingIds = database.getShownAppIds();
        // With no shown ids stored, this is a first fill: no record is marked new, and each status
        // is refreshed before saving.
        if(existingIds == null || existingIds.size() == 0) {
            int i;
            for(i = 0; i < list.size(); ++i) {
                AppRecord app = list.get(i);
                if(app == null) {
                    continue;
                }

                app.isNew = false;
                app.refreshStatus(context);
                database.saveApp(app);
            }
        }
        else {
            int i;
            // Every previously stored id is deleted first, so rows missing from the new list do
            // not survive.
            for(i = 0; i < existingIds.size(); ++i) {
                database.deleteApp(existingIds.get(i));
            }

            for(i = 0; i < list.size(); ++i) {
                AppRecord app = list.get(i);
                if(app == null) {
                    continue;
                }

                // A record is new only if its id was not stored before and its createTime is
                // within 14 days (1209600000 ms) either way: an unseen app created 3 days ago is
                // new, one created 20 days ago is not.
                if(existingIds.contains(app.appId) || Math.abs(System.currentTimeMillis() - app.createTime) >= 1209600000) {
                    app.isNew = false;
                }
                else {
                    app.isNew = true;
                }

                database.saveApp(app);
                // Because the id is removed after saving, a later record with the same id in this
                // list is judged as never stored before.
                existingIds.remove(app.appId);
            }
        }

        DownloadManager.getInstance().setAppList(list);
    }

    /**
     * Deletes the row by appId when a database exists, then passes the record to the in-memory
     * list's update, reading the appList field directly rather than through getAppList.
     */
    public static void deleteAppRecord(AppRecord app) {
        if(app == null) {
            return;
        }
        AppDatabase database = DownloadManager.getInstance().getDatabase();
        if(database != null) {
            database.deleteApp(app.appId);
        }
        DownloadManager.getInstance().appList.update(app);
    }
}
