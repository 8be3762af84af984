package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.RecommendScheduler;

public final class AppRecord
        implements Cloneable, Comparable {

    public AppRecord() {
        enabled = true;
        selected = false;
        visible = true;
        // New records start with installStatus 3.
        installStatus = 3;
        position = 0;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Sorts by installStatus ascending, then by rank. A null argument compares as equal.
     */
    @Override
    public final int compareTo(Object obj) {
        AppRecord apprecord = (AppRecord) obj;
        int i;
        if (apprecord == null)
            i = 0;
        else
        if (installStatus != apprecord.installStatus)
            i = installStatus - apprecord.installStatus;
        else
            i = rank - apprecord.rank;
        return i;
    }

    public final void refreshInstallStatus(Context context) {
        // Recomputed from title and versionCode, not from packageName.
        installStatus = RecommendScheduler.getInstallStatus(context, title, versionCode);
    }

    /**
     * Shallow copy: the icon Bitmap and strings are shared with the source. The catch cannot be
     * reached because this class implements Cloneable.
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
    public int installStatus;
    public String name;
    public String versionName;
    public String downloadUrl;
    public String label;
    public boolean visible;
}
