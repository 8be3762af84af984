package com.quararex.recommend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * AsyncTask base for requests. Results go to a ResultCallback. The request id is released through
 * TaskQueue on cancel and on completion.
 */
public class AsyncJob extends AsyncTask {
    protected Context context;
    protected WeakReference itemRef = null;
    protected int requestId = 1000;
    
    // 后台任务ID
    protected long taskId;

    // 后台任务类型
    protected int taskType = -1;

    // 是否取消请求
    protected boolean cancelRequested = false;

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param item Indicator.
     */
    public AsyncJob(Context context, ResultCallback item) {
        this.context = context;
        // Held weakly so the job does not keep the item alive; if it has been collected, the
        // result is dropped.
        this.itemRef = new WeakReference(item);
    }

    private ResultCallback getItem() {
        if (this.itemRef == null || this.itemRef.get() == null) {
            return null;
        }

        return (ResultCallback) this.itemRef.get();
    }

    // Override methods.

    /**
     * On cancelled.
     */
    @Override
    protected void onCancelled() {
        TaskQueue.getInstance().release(this.requestId);
    }

    /**
     * Implementation of background task.
     *
     * @param params Parameters.
     * @return Task result.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest(params);
    }

    protected Map doRequest(Object... params) {
        // Expect exactly a parameter Bundle (or null) and a request id.
        if (!(params.length == 2
                && (params[0] == null || Bundle.class.isInstance(params[0])))) {
            // Wrong arguments return a result with errcode 102, and the task is not run.
            Map result = new HashMap();
            setResultCode(102, result);
            result.put("errcode", 102);
            return result;
        }

        // requestId stays 1000 unless an Integer is passed as the second parameter.
        if (params[1] != null && Integer.class.isInstance(params[1])) {
            this.requestId = (Integer)params[1];
        }

        return this.processResult(this.runTask(params));
    }

    public void cancelTask() {
        // cancel(true) may interrupt the running thread. The flag and request id release follow
        // either way.
        cancel(true);
        cancelRequested = true;

        TaskQueue.getInstance().release(requestId);
    }

    public long generateTaskId() {
        this.taskId = Math.abs(new Random().nextLong());
        return taskId;
    }

    /**
     * Action on completion.
     *
     * @param result Result.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        ResultCallback item = getItem();
        if (item != null && result != null) {
            item.onResult((Map) result);
        }

        // The request id is released on normal completion too, even when no item receives the
        // result.
        TaskQueue.getInstance().release(this.requestId);
    }

    /**
     * Implementation of running task.
     *
     * @param params Objects.
     * @return Task result.
     */
    protected Map runTask(Object[] params) {
        return null;
    }

    // Methods.

    protected final Map checkResult(Map result) {
        if (result == null) {
            return null;
        }

        // Set task type.
        result.put("tasktype", this.taskType);

        // Get error code.
        Object tmp = result.get("errcode");
        // A missing errcode counts as 200. Any value other than 1 is a failure, and both paths
        // rewrite errcode and errmsg.
        Integer errcode = (tmp == null)
                                ? 200
                                : (Integer) tmp;

        // Return result if failed.
        if (errcode != 1) {
            setResultCode(errcode, result);
            return result;
        }

        setResultCode(1, result);
        return result;
    }

    protected Map processResult(Map result) {
        return this.checkResult(result);
    }

    protected static void setResultCode(int errcode, Map result) {
        if (result == null) {
            return;
        }

        result.put("errcode", errcode);

        String errorMessage = ApiRequest.describeError(errcode);
        // An empty message is stored as null, so "errmsg" is either null or non-empty.
        if (errorMessage == null || errorMessage.equals("")) {
            errorMessage = null;
        }

        result.put("errmsg", errorMessage);
    }

}
