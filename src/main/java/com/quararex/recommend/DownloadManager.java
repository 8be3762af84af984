/*
 * Process-wide singleton holding the SDK's shared state as public fields: context, config,
 * identity strings, the in-memory app and download task lists, and the database. init must run
 * with a non-null context before the database, task list or context are available; it reads
 * RecommendConfig, builds sourceTag and calls initResume. The lists are filled from the database
 * only when empty, and static helpers look up records and tasks by app id.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.TextUtil;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.data.RecommendConfig;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.ConnectivityState;

import java.util.Collections;

public final class DownloadManager {

    private static DownloadManager instance = null;
    
    public Context context;
    
    public long lastUploadTime;
    
    public RecommendConfig config = null;

    public String appKey = "";
    public String userId = "";
    public String token = "";
    public String version = "";
    public boolean uploaded = false;
    public String channel = "";

    public AppList appList = new AppList();
    public AppItemList taskList = new AppItemList();
    public AppDatabase database = null;

    /** Start of the current list screen, for the load-time statistics. */
    public long beginTime = System.currentTimeMillis();
    public long lastLoadTime;
    /** Whether an HTML list or detail page is open and takes status pushes. */
    public boolean webEnabled = true;
    /** Tag appended to the HTML list address: the app id and channel. */
    public String sourceTag = "";
    public boolean debug = false;

    private DownloadManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public final Context getContext() {
        return context;
    }

    public final Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public final String getAppId() {
        return config == null ? "" : config.appId;
    }

    /**
     * The SDK database, opened on first use once a context is known.
     */
    public final AppDatabase getDatabase() {
        return database;
    }
    
    public final AppDatabase getResumeToggleListener() {
        return database;
    }

    public final void init(final Context context) {
        if (context != null) {
            config = RecommendConfig.getInstance();
            // For example, appId "a1" and channelId "c2" give "a1_c2".
            sourceTag = config.appId + "_" + config.channelId;
            initResume(context);
        }
    }
    
    /**
     * Can run again on resume. The database is created only once, the context is replaced each
     * time, and saved tasks are loaded only when the in-memory task list is empty, so an existing
     * list is not overwritten.
     */
    public final void initResume(final Context context) {
        if (database == null) {
            database = new AppDatabase(context);
        }
        this.context = context;
        if (taskList == null || taskList.size() == 0) {
            if (database != null && database.isOpen()) {
                taskList = database.getAllDownloadList();
            }
        }
        
        // A stored time of 0 means none was ever saved, so the first run records the current time
        // in preferences and also writes it as text to the file "tj.rc".
        long ltime = ConnectivityState.getTime(context, "l_time_uploadactionlog");
        if (ltime == 0) {
            ConnectivityState.setCurrentTime(context, "l_time_uploadactionlog");
            RecommendUtils.writeFileContents(String.valueOf(System.currentTimeMillis()), "tj.rc");
        }
    }
    
    public final void stopResume() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public final String getAppKeyOrEmpty() {
        return TextUtil.isEmpty(appKey) ? "" : appKey;
    }

    public static AppRecord getAppRecord(final String appId) {
        return getInstance().appList.get(appId);
    }

    public final AppList getAppList() {
        final AppList list;
        if (appList == null) {
            list = null;
        } else {
            // Sorts the records by their natural order on every call before returning the list.
            Collections.sort(appList.getRecords());
            list = appList;
        }
        return list;
    }

    public final void setAppList(final AppList list) {
        appList = list;
    }

    public final void addAppRecord(final AppRecord record) {
        appList.addOrUpdate(record);
    }

    /**
     * Reloads the shown apps from the database only when the list is missing or empty and the
     * database is open; a non-empty list is kept as it is.
     */
    public final void refreshAppList() {
        if ((appList == null) || (appList.size() == 0)) {
            if (database != null && database.isOpen()) {
                appList = database.getShownAppList();
            }
        }
    }
    
    public static DownloadTask getAppItem(final String appId) {
        return getInstance().taskList.get(appId);
    }
}
