package com.quararex.recommend.http.task;

import android.content.Context;
import android.util.Log;

import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.AsyncJob;
import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.ProgressListener;
import com.quararex.recommend.core.task.CancelChecker;
import com.quararex.recommend.http.core.TaskConfig;

/**
 * A file download run through the task queue: an ApiRequest that reports its progress back to
 * this task, saving into the configured folder and resuming a partial file when asked.
 */
public abstract class AbstractTask extends AsyncJob implements ProgressListener, CancelChecker {
    protected Context appContext;
    protected ApiRequest downloader;
    /** The folder the file is saved to. */
    protected String saveDir;
    /** The file name inside that folder. */
    protected String fileName;
    /** Whether a partial file is resumed. */
    protected Boolean resume;
    /** The size the server announced, in bytes. */
    protected long fileSize;
    protected int lastPercent;
    /** The network type when the task was made, to tell a network change from a loss. */
    protected String prevNetworkType;
    /** Set once the file has arrived. */
    protected boolean downloadFinished;

    public AbstractTask(Context context, TaskConfig config) {
        super(context, config.item);
        appContext = context.getApplicationContext();
        downloader = new ApiRequest(appContext);
        downloader.setCanceller(this);
        saveDir = config.dir;
        resume = config.resume;
        prevNetworkType = NetworkStatus.getNetworkType();
    }

    /**
     * True when the download needs no more work.
     */
    public abstract boolean isCancelledOrDone();

    public void cancel() {
        cancelTask();
    }

    @Override
    public void onTotal(long size) {
        fileSize = size;
    }

    @Override
    public void onFinish(String path) {
        lastPercent = 100;
    }

    @Override
    public void onError(int errorCode) {
        Log.d("Rmd2.3h", "download failed: " + errorCode + " " + ApiRequest.describeError(errorCode));
    }
}
