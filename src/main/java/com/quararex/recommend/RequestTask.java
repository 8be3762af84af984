package com.quararex.recommend;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.ResultCallback;

import java.util.Map;
import java.util.Set;

/**
 * Copies the request Bundle into the ApiRequest, then delegates the call to request(), which
 * subclasses override.
 */
public class RequestTask extends AsyncJob {
    protected String key = "";
    protected ApiRequest apiRequest = null;

    protected Bundle extraParams = null; // 扩展参数

    protected Bundle params = null;
    protected boolean forceRefresh = false; // 是否强制联网
    /**
     * In seconds: 24*60*60 = 86400.
     */
    protected long cacheDuration = 24*60*60; // 缓存时间，默认24小时
    protected boolean autoRetry = false; // 是否自动重连
    protected String charset = "UTF-8"; // 结果编码

    /**
     * Constructor.
     *
     * @param context Context.
     * @param indicator Indicator.
     */
    public RequestTask(Context context, ResultCallback indicator) {
        super(context, indicator);

        apiRequest = new ApiRequest(context);
        // The key is hashed at construction time. After setKey, call generateTaskId to get an id
        // for the new key.
        this.taskId = this.key.hashCode();
    }

    @Override
    public void cancelTask() {
        // Cancels the in-flight request before the task itself is marked cancelled.
        apiRequest.cancel();
        super.cancelTask();
    }

    @Override
    public final long generateTaskId() {
        // Math.abs leaves the id negative only when hashCode is Integer.MIN_VALUE.
        this.taskId = Math.abs(key.hashCode());
        return this.taskId;
    }


    // Override methods.

    /**
     * Implementation of running task.
     *
     * @param resource Objects.
     * @return Task result.
     */
    @Override
    protected Map runTask(Object[] resource) {
    	// resource[0] has been checked by doRequest to be a Bundle or null; null means no
    	// parameters. Values are read with getString.
    	params = (Bundle) resource[0]; // 参数
        if (params == null) {
            params = new Bundle();
        }

        Set<String> keys = params.keySet();
        for (String k : keys) {
            apiRequest.addParam(k, params.getString(k));
        }

        if (extraParams != null) {
            keys = extraParams.keySet();
            for (String k : keys) {
                apiRequest.addHeader(k, extraParams.getString(k));
            }
        }

        return request();
    }

    /**
     * implementation of request.
     *
     * @return Task result.
     */
    protected Map request() {
        return null;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Parse response content into a result map.
     *
     * @param content Response content.
     * @return Map of result.
     */
    protected Map parseContent(String content) {
        return null;
    }
}
