/*
 * Issues a GET for the configured key in the task's charset. Only when the checked error code is 1
 * is the response content parsed into the result; otherwise the checked map is returned.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.ResultCallback;

import java.util.Map;

public class BaseTask extends RequestTask {
    public BaseTask(Context context, ResultCallback indicator) {
        super(context, indicator);
    }

    @Override
    protected final Map request() {
        apiRequest.setCharset(charset);
        return apiRequest.get(key);
    }

    @Override
    protected Map processResult(Map result) {
        Map map = this.checkResult(result);
        if (map == null) {
            return null;
        }

        // checkResult has already written errcode as an Integer, so this cast is safe.
        int errcode = (Integer) map.get("errcode");
        if (errcode != 1) {
            return map;
        }

        return parseContent((String)map.get("content"));
    }
}
