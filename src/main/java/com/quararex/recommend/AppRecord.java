/*
 * Mutable description of one recommended app, holding catalog data, display state and an install
 * status that refreshStatus() recomputes. Records sort by status, then rank, and clone() gives a
 * shallow copy.
 */
package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.RecommendScheduler;

public final class AppRecord
        implements Cloneable, Comparable {

    /**
     * New records start enabled, visible and unselected, at position 0, with status 3.
     */
    public AppRecord() {
        enabled = true;
        selected = false;
        visible = true;
        status = 3;
        position = 0;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Orders by status ascending, then by rank ascending. For example, status 1 against status 3
     * gives -2, and equal statuses with ranks 7 and 4 give 3. A null argument compares as equal.
     */
    @Override
    public final int compareTo(Object obj) {
        AppRecord apprecord = (AppRecord) obj;
        int i;
        if (apprecord == null)
            i = 0;
        else
        if (status != apprecord.status)
            i = status - apprecord.status;
        else
            i = rank - apprecord.rank;
        return i;
    }

    public final void refreshStatus(Context context) {
        // Replaces status with what RecommendScheduler returns for this package and version code,
        // which can move the record in sort order.
        status = RecommendScheduler.getInstallStatus(context, packageName, versionCode);
    }

    /**
     * Object.clone copies fields by reference, so the copy shares the icon Bitmap and the strings;
     * the null branch is unreachable because the class implements Cloneable.
     */
    private AppRecord copy() {
        AppRecord apprecord;
        try {
            apprecord = (AppRecord) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            apprecord = null;
        }
        return apprecord;
    }

    public String packageName;
    public boolean enabled;
    public boolean selected;
    public int rank;
    public String md5;
    public String iconUrl;
    public String info;
    public String title;
    public int versionCode;
    public String category;
    public Bitmap icon;
    public String iconPath;
    public long fileSize;
    public int position;
    public int status;
    public String appName;
    public String versionName;
    public String downloadUrl;
    public String label;
    public boolean visible;
    public String appId;
    /** The id the detail server knows the app by. */
    public String dappId;
    public String author;
    public String desc;
    public int sortNo;
    public String language;
    public long createTime;
    /** Screenshot paths on the image host, separated by ';'. */
    public String screenshotUrl;
    public int downNum;
    public String pkgSize;
    public boolean isShowInList;
    public boolean isBrief;
    /** Shown with the "new" tag. */
    public boolean isNew;
    /** A brief record from the list, whose details are still to be fetched. */
    public boolean fromCache;
    public String extraInfo;
    public int sourceId;
    public String path;
    public int flags;
}
