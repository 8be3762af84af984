package com.quararex.recommend;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for its version information (task type 115) and keeps the version and the
 * server's timestamp in the SDK's preferences.
 */
public final class TimestampPrefs extends BaseTask {

    public TimestampPrefs(Context context, ResultCallback item) {
        super(context, item);
        taskType = 115;
        key = "http://r.service.example/api/version";
    }

    @Override
    protected final Map parseContent(String s) {
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        try {
            JSONObject data = new JSONObject(s).getJSONObject("data");
            PrefsStore.putString(context, "recommend_pref", "s_version", data.getString("version"));
            PrefsStore.putString(context, "recommend_pref", "s_version_time", String.valueOf(data.getLong("timestamp")));
        } catch (JSONException e) {
            setResultCode(106, map);
            return map;
        }
        setResultCode(1, map);
        return map;
    }
}
