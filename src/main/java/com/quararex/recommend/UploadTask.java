/*
 * Posts the byte array set by setData as the body of a request to the configured key. For error
 * code 1 it parses the response content through parseContent; any other code returns the map from
 * checkResult.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.ResultCallback;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadTask extends RequestTask {
    protected byte[] data;

    public UploadTask(Context context, ResultCallback indicator) {
        super(context, indicator);
    }

    @Override
    protected final Map request() {
        Map<String, String> responses = new HashMap<String, String>();
        return this.apiRequest.post(this.key, new ByteArrayInputStream(
                this.data));
    }

    /**
     * Set this before the task runs, because request wraps the array in a ByteArrayInputStream,
     * which rejects null.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected final Map processResult(Map result) {
        Map map = this.checkResult(result);
        int errcode = 200;
        errcode = (Integer) result.get("errcode");
        if (errcode != 1) {
            return map;
        }

        return this.parseContent((String)result.get("content"));
    }
}
