package com.quararex.recommend.http.core;

import com.quararex.recommend.DownloadItem;

/**
 * How a download task runs: who hears its result, the folder it saves to and whether it resumes
 * a partial file.
 */
public final class TaskConfig {
    public final DownloadItem item;
    public final String dir;
    public final boolean resume;

    public TaskConfig(DownloadItem item, String dir, boolean resume) {
        this.item = item;
        this.dir = dir;
        this.resume = resume;
    }
}
