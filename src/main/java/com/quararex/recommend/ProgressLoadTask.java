package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.ResultCallback;

/**
 * Load task that tracks progress as a percentage.
 */
public class ProgressLoadTask extends LoadTask {
    // Total length.
    protected long total = 0;
    // Progress.
    protected int percent = 0;
    protected String tag;

    /**
     * Constructor.
     * 
     * @param context
     *            Context.
     * @param indicator
     *            Indicator.
     */
    public ProgressLoadTask(Context context, ResultCallback indicator) {
        super(context, indicator);
        // Type 1 marks progress loads. checkResult copies it into every result as "tasktype".
        this.taskType = 1;
        this.tag = NetworkStatus.generateTag();
    }

    // Override methods.

    /**
     * Set total length of resource.
     * 
     * @param length
     *            Length.
     */
    @Override
    public void onTotal(long length) {
        this.total = length;
        // Negative lengths are clamped to 0.
        if (this.total < 0) {
            this.total = 0;
        }
    }

    /**
     * Notify current progress.
     * 
     * @param length
     *            Current length.
     */
    @Override
    public void onProgress(long length) {
        this.publishProgress(length);

        // Integer percent, e.g. 512 of 2048 bytes gives 25; 0 while no positive length is known.
        int tmpPercent = this.total > 0 ? (int) (100 * length / this.total) : 0;
        if (tmpPercent != this.percent) {
            this.percent = tmpPercent;
        }
    }

    @Override
    public void onStart(long length) {
    }

    /**
     * Update progress.
     * 
     * @param path
     *            Path.
     */
    @Override
    public void onFinish(String path) {
        // A null path leaves percent unchanged.
        if (path != null) {
            this.percent = 100;
        }
    }

    @Override
    public void onError(int errcode) {
    }

}
