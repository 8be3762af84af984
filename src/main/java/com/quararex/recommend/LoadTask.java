package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.DownloadItem;
import com.quararex.recommend.DownloadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Download task run through AsyncTask with task type 1.
 */
public class LoadTask extends BaseTask implements DownloadListener {
    protected String fileName = "";
    protected String savePath = "";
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

    public LoadTask(Context context, DownloadItem item) {
        super(context, item);
        taskType = 1;
    }

    public final void setSavePath(String path) {
        this.savePath = path;
    }

    public final void disableCache() {
        useCache = false;
    }

    @Override
    protected Map executeRequest(Object[] params) {
        // The file name is the text after the last '/', or else after the last '\'. For example,
        // "x/y/app.apk" gives "app.apk". With neither, fileName keeps its earlier value; a
        // trailing slash gives "".
        int iPos = url.lastIndexOf('/');
        if (iPos != -1) {
            fileName = url.substring(iPos + 1);
        } else {
            iPos = url.lastIndexOf('\\');
            if (iPos != -1) {
                fileName = url.substring(iPos + 1);
            }
        }
        apiRequest.setCancelChecker(this);
        return apiRequest.download(activity, url, savePath, fileName,
                useCache.booleanValue());
    }

    /**
     * Called from android.os.AsyncTask.doInBackground(Params);
     * 
     * @param params
     *            first param is task parameter. which is type Bundle. second
     *            param is cookie.
     */
    @Override
    protected final Map runInBackground(Object... params) {
        Map result = null;

        // Exactly two params are expected (bundle, cookie). Any other count is reported as errcode
        // 102.
        if (params.length != 2) {
            result = new HashMap();
            result.put("errcode", 102);
            result = handleResult(result);
        } else {
            // The first param may be null or a Bundle; any other type is also reported as 102.
            if ((params[0] != null && !Bundle.class.isInstance(params[0]))) {
                result = new HashMap();
                result.put("errcode", 102);
                result = handleResult(result);
            } else {
                // A missing or non-Integer cookie leaves the previous cookie in place.
                if (params[1] != null && Integer.class.isInstance(params[1])) {
                    cookie = (Integer) params[1];
                }
                this.apiRequest = new ApiRequest(activity);
                this.apiRequest.setListener(this);

                this.params = (Bundle) params[0];

                // A null bundle is treated as empty, so no request params are added.
                if (this.params == null) {
                    this.params = new Bundle();
                }

                // Values are read with getString, so entries that are not strings are passed on as
                // null.
                for (String key : this.params.keySet()) {
                    this.apiRequest.addParam(key, this.params.getString(key));
                }
                Log.d("Rmd2.3h", "Begin doTask");
                result = this.executeRequest(params);
                result = this.handleResult(result);
                return result;
            }
        }

        return result;
    }

    @Override
    protected Map handleResult(Map result) {
        // A null result is returned without a report. A result with no errcode is reported as 200.
        // Codes 1 and 110 need a "path" entry, or 201 is reported. Any other code is reported
        // unchanged.
        if (result == null) {
            result = null;
        } else {
            Integer errcode = (Integer) result.get("errcode");
            if (errcode == null) { // 处理没有errcode的情况
                reportCode(200, result);
                return result;
            } else if (errcode.intValue() != 1 && errcode.intValue() != 110) {
                reportCode(errcode.intValue(), result);
            } else {
                String path = (String) result.get("path");
                if (path == null) {
                    reportCode(201, result);
                    return result;
                } else {
                    result.put("tasktype", taskType);
                    reportCode(errcode.intValue(), result);
                    result.put("path", path);
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public void onTotalSize(long size) {
    }

    @Override
    public void onProgress(long size) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onFileName(String path) {
    }

    @Override
    public void onComplete(long totalLength) {
    }

    @Override
    public void onError(long errorCode, String errorMsg) {
    }

    @Override
    public void onStatus(int status) {
    }
}
