/*
 * Keeps app records in a plain list, newest first, matched by package name. addOrUpdate() prepends
 * a record for an unknown package and otherwise copies the new record's fields onto the stored
 * one, so references held elsewhere see the change. No method here is synchronized, so concurrent
 * use needs outside locking.
 */
package com.quararex.recommend;

import java.util.ArrayList;
import java.util.List;

public final class AppList {

    public AppList() {
        mList = new ArrayList();
    }

    public final int size() {
        return mList.size();
    }

    public final AppRecord get(int i) {
        return (AppRecord) mList.get(i);
    }

    /**
     * Copies field by field onto the record with the same package name and does nothing if there
     * is none. visible, isShowInList, isNew, extraInfo, sourceId, path and flags are not copied,
     * so the stored record keeps its own values for them.
     */
    public final void update(AppRecord apprecord) {
        if (apprecord == null)
            return;
        AppRecord apprecord1 = findByPackageName(apprecord.packageName);
        if (apprecord1 == null)
            return;
        apprecord1.packageName = apprecord.packageName;
        apprecord1.enabled = apprecord.enabled;
        apprecord1.selected = apprecord.selected;
        apprecord1.rank = apprecord.rank;
        apprecord1.md5 = apprecord.md5;
        apprecord1.iconUrl = apprecord.iconUrl;
        apprecord1.info = apprecord.info;
        apprecord1.title = apprecord.title;
        apprecord1.versionCode = apprecord.versionCode;
        apprecord1.category = apprecord.category;
        apprecord1.icon = apprecord.icon;
        apprecord1.iconPath = apprecord.iconPath;
        apprecord1.fileSize = apprecord.fileSize;
        apprecord1.position = apprecord.position;
        apprecord1.status = apprecord.status;
        apprecord1.appName = apprecord.appName;
        apprecord1.versionName = apprecord.versionName;
        apprecord1.downloadUrl = apprecord.downloadUrl;
        apprecord1.label = apprecord.label;
        apprecord1.appId = apprecord.appId;
        apprecord1.dappId = apprecord.dappId;
        apprecord1.author = apprecord.author;
        apprecord1.desc = apprecord.desc;
        apprecord1.sortNo = apprecord.sortNo;
        apprecord1.language = apprecord.language;
        apprecord1.createTime = apprecord.createTime;
        apprecord1.screenshotUrl = apprecord.screenshotUrl;
        apprecord1.downNum = apprecord.downNum;
        apprecord1.pkgSize = apprecord.pkgSize;
        apprecord1.isBrief = apprecord.isBrief;
        apprecord1.fromCache = apprecord.fromCache;
    }

    /**
     * The record with this app id, or null.
     */
    public final AppRecord get(String appId) {
        if (appId == null)
            return null;
        for (int i = 0; i < mList.size(); i++) {
            AppRecord apprecord = (AppRecord) mList.get(i);
            if (apprecord != null && appId.equals(apprecord.appId))
                return apprecord;
        }
        return null;
    }

    /**
     * Null entries and records without a package name are skipped; the first exact match wins.
     */
    public final AppRecord findByPackageName(String s) {
        if (s == null || mList == null)
            return null;
        for (int i = 0; i < mList.size(); i++) {
            AppRecord apprecord = (AppRecord) mList.get(i);
            if (apprecord != null && apprecord.packageName != null && apprecord.packageName.equals(s))
                return apprecord;
        }
        return null;
    }

    /**
     * A record with a null package name finds no match and is always prepended, so such records
     * can pile up.
     */
    public final void addOrUpdate(AppRecord apprecord) {
        if (apprecord != null)
            if (findByPackageName(apprecord.packageName) == null)
                mList.add(0, apprecord);
            else
                update(apprecord);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it change this AppList.
     */
    public final ArrayList getRecords() {
        return (ArrayList) mList;
    }

    private List mList;
}
