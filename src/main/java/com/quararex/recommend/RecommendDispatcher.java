package com.quararex.recommend;

import com.quararex.recommend.http.core.TaskConfig;
import com.quararex.recommend.task.DownloadAppFileTask;

/**
 * Starts the download job of a queued task through the task queue.
 */
public final class RecommendDispatcher {

    /**
     * The job's cookie becomes the task's cookie, so the task can be stopped and its
     * notification found by it. Returns that cookie, 0 when the queue refused the job.
     */
    public static int dispatch(DownloadTask task, ResultCallback item) {
        String dir = task.dir == null || task.dir.length() == 0 ? StoragePaths.getDefaultDir() : task.dir;
        DownloadAppFileTask job = new DownloadAppFileTask(DownloadManager.getInstance().getAppContext(),
                new TaskConfig(item, dir, true));
        job.setParams(task.appId, task.url);
        task.cookie = TaskQueue.execute(job, null, false);
        return task.cookie;
    }
}
