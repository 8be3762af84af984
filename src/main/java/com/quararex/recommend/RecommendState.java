package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.AppFilter;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.model.config.RecommendConfig;
import com.quararex.recommend.CacheStore;
import com.quararex.recommend.ConnectivityState;

import java.util.Collections;

/**
 * Process-wide holder of recommendation state. Its fields are public and are read directly by
 * other classes, such as ConnectivityState and DownloadFinisher.
 */
public final class RecommendState {

    private static RecommendState instance = null;
    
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
    public AppItemList appItemList = new AppItemList();
    public ResumeToggleListener resumeListener = null;

    private RecommendState() {
    }

    /**
     * Creates the single instance on the first call. Later calls return that same object.
     */
    public static RecommendState getInstance() {
        if (instance == null) {
            instance = new RecommendState();
        }
        return instance;
    }

    public final Context getContext() {
        return context;
    }
    
    public final ResumeToggleListener getResumeToggleListener() {
        return resumeListener;
    }

    /**
     * A null context leaves config and the resume listener untouched.
     */
    public final void init(final Context context) {
        if (context != null) {
            config = RecommendConfig.getInstance(context);
            initResume(context);
        }
    }
    
    /**
     * The resume listener is built only once. appItemList is refilled from it only when the list
     * is missing or empty, so items already held are kept.
     */
    public final void initResume(final Context context) {
        if (resumeListener == null) {
            resumeListener = new ResumeToggleListener(context);
        }
        this.context = context;
        if (appItemList == null || appItemList.size() == 0) {
            if (resumeListener != null && resumeListener.isRunning()) {
                appItemList = resumeListener.loadItems();
            }
        }
        
        // A stored value of 0 means nothing has been saved under this key yet. The first call
        // saves the current time in preferences and also caches it under "tj.rc".
        long ltime = ConnectivityState.getTime(context, "l_time_uploadactionlog");
        if (ltime == 0) {
            ConnectivityState.setCurrentTime(context, "l_time_uploadactionlog");
            CacheStore.put(String.valueOf(System.currentTimeMillis()), "tj.rc");
        }
    }
    
    public final void stopResume() {
        if (resumeListener != null && resumeListener.isRunning()) {
            resumeListener.stop();
        }
    }

    public final String getAppKeyOrEmpty() {
        return AppFilter.isBlank(appKey) ? "" : appKey;
    }

    public static AppRecord getAppRecord(final String appId) {
        return getInstance().appList.get(appId);
    }

    /**
     * Sorts the held list in place and returns that same object, so callers share it. Returns null
     * when no list is set.
     */
    public final AppList getSortedAppList() {
        final AppList list;
        if (appList == null) {
            list = null;
        } else {
            Collections.sort(appList.getList());
            list = appList;
        }
        return list;
    }

    public final void setAppList(final AppList list) {
        appList = list;
    }

    public final void addAppRecord(final AppRecord record) {
        appList.add(record);
    }

    /**
     * Reloads only when the list is missing or empty and the resume listener is running.
     */
    public final void refreshAppList() {
        if ((appList == null) || (appList.size() == 0)) {
            if (resumeListener != null && resumeListener.isRunning()) {
                appList = resumeListener.loadAppList();
            }
        }
    }
    
    public static AppItem getAppItem(final String appId) {
        return getInstance().appItemList.get(appId);
    }
}
