/*
 * Holds download tasks in a list, newest first, and looks them up by status, app id, url, package
 * name, file path or app name. Every method except size() locks on this object, so a lookup and an
 * add from different threads cannot interleave. Queries skip null entries and return the first
 * match in list order, which is the most recent match because add() prepends.
 */
package com.quararex.recommend;

import java.util.ArrayList;
import java.util.List;

public final class AppItemList {

    public AppItemList() {
        appItems = new ArrayList();
    }

    public final int size() {
        return appItems.size();
    }

    /**
     * Returns the first task with status 0 in list order, or null when there is none, including on
     * an empty list.
     */
    public final synchronized DownloadTask findQueued() {
        DownloadTask downloadtask;
        for (int i = 0; i < appItems.size(); i++) {
            downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && downloadtask.status == 0)
                return downloadtask;
        }

        downloadtask = null;
        return downloadtask;
    }

    /**
     * Same scan as findQueued() but for status 5, the value a new DownloadTask starts with.
     */
    public final synchronized DownloadTask findIdle() {
        DownloadTask downloadtask;
        for (int i = 0; i < appItems.size(); i++) {
            downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && downloadtask.status == 5)
                return downloadtask;
        }

        downloadtask = null;
        return downloadtask;
    }

    /**
     * Counts tasks with status 2; null entries are skipped, so an empty list gives 0.
     */
    public final synchronized int countDownloading() {
        int i = 0;
        for (int j = 0; j < appItems.size(); j++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(j);
            if (downloadtask != null && downloadtask.status == 2)
                i++;
        }

        return i;
    }

    public final synchronized int countPaused() {
        int i = 0;
        for (int j = 0; j < appItems.size(); j++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(j);
            if (downloadtask != null && downloadtask.status == 3)
                i++;
        }

        return i;
    }

    public final synchronized int countQueued() {
        int i = 0;
        for (int j = 0; j < appItems.size(); j++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(j);
            if (downloadtask != null && downloadtask.status == 0)
                i++;
        }

        return i;
    }

    /**
     * Counts tasks with status 5 or status 3 in one pass, so it equals the status 5 count plus
     * countPaused().
     */
    public final synchronized int countIdleOrPaused() {
        int i = 0;
        for (int j = 0; j < appItems.size(); j++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(j);
            if (downloadtask != null && (downloadtask.status == 5 || downloadtask.status == 3))
                i++;
        }

        return i;
    }

    public final synchronized void clear() {
        appItems.clear();
    }

    /**
     * Reads the list directly, so an index outside 0 to size()-1 throws IndexOutOfBoundsException.
     */
    public final synchronized DownloadTask get(int i) {
        return (DownloadTask) appItems.get(i);
    }

    /**
     * The task of this app id, or null.
     */
    public final synchronized DownloadTask get(String appId) {
        if (appId == null)
            return null;
        for (int i = 0; i < appItems.size(); i++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && appId.equals(downloadtask.appId))
                return downloadtask;
        }
        return null;
    }

    /**
     * Exact, case-sensitive url match; tasks with a null url never match, and a null argument
     * returns null at once.
     */
    public final synchronized DownloadTask findByUrl(String s) {
        if (s == null)
            return null;
        for (int i = 0; i < appItems.size(); i++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && downloadtask.url != null && downloadtask.url.equals(s))
                return downloadtask;
        }
        return null;
    }

    public final synchronized DownloadTask findByPackageName(String s) {
        if (s == null)
            return null;
        for (int i = 0; i < appItems.size(); i++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && downloadtask.packageName != null && downloadtask.packageName.equals(s))
                return downloadtask;
        }
        return null;
    }

    public final synchronized DownloadTask findByFilePath(String s) {
        if (s == null)
            return null;
        for (int i = 0; i < appItems.size(); i++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            // Calling equals on the argument skips tasks with no file path without a separate null
            // check.
            if (downloadtask != null && s.equals(downloadtask.filePath))
                return downloadtask;
        }
        return null;
    }

    public final synchronized DownloadTask findByAppName(String s) {
        if (s == null)
            return null;
        for (int i = 0; i < appItems.size(); i++) {
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            // Matches the app name ignoring case; the first such task in list order wins.
            if (downloadtask != null && downloadtask.appName.equalsIgnoreCase(s))
                return downloadtask;
        }
        return null;
    }

    /**
     * Inserts at index 0 only when no task already has the same url, so repeated adds of one url
     * keep the first task. A task whose url is null always goes in, since findByUrl(null) returns
     * null. The nested findByUrl call re-enters this object's lock, which Java allows.
     */
    public final synchronized void add(DownloadTask downloadtask) {
        if (downloadtask != null)
            if (findByUrl(downloadtask.url) == null)
                appItems.add(0, downloadtask);
    }

    /**
     * Walks the list by index and removes entries whose url equals s; a null s is ignored.
     */
    public final synchronized void removeByUrl(String s) {
        if (s == null)
            return;
        int i = 0;
        do {
            if (i >= appItems.size())
                break;
            DownloadTask downloadtask = (DownloadTask) appItems.get(i);
            if (downloadtask != null && downloadtask.url != null && downloadtask.url.equals(s))
                appItems.remove(i);
            i++;
        } while (true);
    }

    private List appItems;
}
