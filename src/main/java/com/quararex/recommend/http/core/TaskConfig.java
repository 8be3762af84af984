package com.quararex.recommend.http.core;

import com.quararex.recommend.ResultCallback;

/**
 * How a download task runs: who hears its result, the folder it saves to and whether it resumes
 * a partial file.
 */
public final class TaskConfig {
    public final ResultCallback item;
    public final String dir;
    public final boolean resume;

    public TaskConfig(ResultCallback item, String dir, boolean resume) {
        this.item = item;
        this.dir = dir;
        this.resume = resume;
    }
}
