/*
 * Runs a download as a background task. It checks its two arguments (a Bundle of parameters and an
 * Integer cookie), copies each bundle entry into a new ApiRequest as a string parameter, then
 * downloads the resource named by key, taking the file name from the last path segment. The raw
 * result map then goes through processResult, which turns its "errcode" into a result code and
 * tags successful downloads with the task type. The task is passed to the request both as its
 * progress listener and as its canceller, but its listener callbacks do nothing.
 */
package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.ProgressListener;
import com.quararex.recommend.core.task.CancelChecker;

import java.util.HashMap;
import java.util.Map;

public class LoadTask extends BaseTask implements ProgressListener, CancelChecker {
    /**
     * Stays empty when key contains neither '/' nor '\\', so the download is then given an empty
     * name.
     */
    protected String fileName = "";
    protected String savePath = "";
    /**
     * Only disableCache changes this, to false; runTask unboxes it for the download call.
     */
    protected Boolean useCache = true;

    /**
     * Called from android.os.AsyncTask.doInBackground(Params);
     * 
     * @param params
     *            Please refer runInBackground(Object ...) for detail.
     * */
    @Override
    protected Object doInBackground(Object... params) {
        return runInBackground(params);
    }

    public LoadTask(Context context, ResultCallback item) {
        super(context, item);
        // processResult copies this value into successful results under "tasktype".
        taskType = 1;
    }

    public final void setSavePath(String path) {
        this.savePath = path;
    }

    public final void disableCache() {
        useCache = false;
    }

    @Override
    protected Map runTask(Object[] params) {
        int iPos = key.lastIndexOf('/');
        if (iPos != -1) {
            fileName = key.substring(iPos + 1);
        } else {
            iPos = key.lastIndexOf('\\');
            if (iPos != -1) {
                fileName = key.substring(iPos + 1);
            }
        }
        // The task is handed to the request as its CancelChecker before the download starts.
        apiRequest.setCanceller(this);
        return apiRequest.download(context, key, savePath, fileName,
                useCache.booleanValue());
    }

    /**
     * Called from android.os.AsyncTask.doInBackground(Params);
     * 
     * @param params
     *            first param is task parameter. which is type Bundle. second
     *            param is cookie.
     */
    protected final Map runInBackground(Object... params) {
        Map result = null;

        // A wrong argument count or a non-Bundle first argument skips the download and yields a
        // map with errcode 102, which processResult turns into result code 102.
        if (params.length != 2) {
            result = new HashMap();
            result.put("errcode", 102);
            result = processResult(result);
        } else {
            if ((params[0] != null && !Bundle.class.isInstance(params[0]))) {
                result = new HashMap();
                result.put("errcode", 102);
                result = processResult(result);
            } else {
                // A missing or non-Integer cookie leaves requestId unchanged.
                if (params[1] != null && Integer.class.isInstance(params[1])) {
                    requestId = (Integer) params[1];
                }
                this.apiRequest = new ApiRequest(context);
                this.apiRequest.setListener(this);

                // A null first argument passes the check above and is replaced by an empty Bundle,
                // so no parameters are added.
                this.params = (Bundle) params[0];

                if (this.params == null) {
                    this.params = new Bundle();
                }

                for (String key : this.params.keySet()) {
                    // Bundle.getString returns null for values not stored as strings, so such
                    // entries are added with null values.
                    this.apiRequest.addParam(key, this.params.getString(key));
                }
                Log.d("Rmd2.3h", "Begin doTask");
                // runTask receives the whole argument array, not the Bundle.
                result = this.runTask(params);
                result = this.processResult(result);
                return result;
            }
        }

        return result;
    }

    /**
     * No errcode gives result code 200; a code other than 1 or 110 is used as is; 1 or 110 without
     * "path" gives 201; with a path, tasktype is added, so {"errcode":110,"path":"/sdcard/x"} ends
     * with result code 110 and tasktype 1.
     */
    @Override
    protected Map processResult(Map result) {
        if (result == null) {
            // A null map is returned as null.
            result = null;
        } else {
            Integer errcode = (Integer) result.get("errcode");
            if (errcode == null) { // 处理没有errcode的情况
                setResultCode(200, result);
                return result;
            } else if (errcode.intValue() != 1 && errcode.intValue() != 110) {
                setResultCode(errcode.intValue(), result);
            } else {
                String path = (String) result.get("path");
                if (path == null) {
                    setResultCode(201, result);
                    return result;
                } else {
                    result.put("tasktype", taskType);
                    setResultCode(errcode.intValue(), result);
                    result.put("path", path);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * These progress callbacks are accepted and ignored.
     */
    @Override
    public void onTotal(long size) {
    }

    @Override
    public void onProgress(long size) {
    }

    @Override
    public void onConnect(String url) {
    }

    @Override
    public void onFinish(String path) {
    }

    @Override
    public void onStart(long startLength) {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onRangeInvalid(long length, String path) {
    }
}
