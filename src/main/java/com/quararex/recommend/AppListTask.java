package com.quararex.recommend;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the recommended app list (task type 102) and makes it the SDK's list.
 */
public final class AppListTask extends BaseTask {

    public AppListTask(Context context, ResultCallback downloadItem) {
        super(context, downloadItem);
        taskType = 102;
        key = "http://r.recommend.example/api/applist";
    }

    @Override
    protected final Map parseContent(String s) {
        Log.d("Rmd2.3h", "GetAppListTask:" + s);
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        AppList list;
        try {
            list = parse(new JSONObject(s), context);
        } catch (JSONException e) {
            setResultCode(106, map);
            return map;
        }
        RecommendScheduler.saveAppList(context, list);
        ConnectivityState.setCurrentTime(context, "l_time_getapplist");
        setResultCode(1, map);
        return map;
    }

    /**
     * The "data" array of a list reply. Entries are brief: their details are fetched when opened.
     */
    public static AppList parse(JSONObject json, Context context) {
        AppList list = new AppList();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            AppRecord app = parse(data.optJSONObject(i));
            if (app != null) {
                app.isBrief = true;
                app.fromCache = true;
                app.isShowInList = true;
                app.rank = i;
                app.refreshStatus(context);
                list.getRecords().add(app);
            }
        }
        return list;
    }

    /**
     * One app as the servers describe it; null for a missing object or one without an id.
     */
    public static AppRecord parse(JSONObject json) {
        if (json == null || json.optString("appId").length() == 0) {
            return null;
        }
        AppRecord app = new AppRecord();
        app.appId = json.optString("appId");
        app.dappId = json.optString("dappId", app.appId);
        app.appName = json.optString("appName");
        app.author = json.optString("author");
        app.desc = json.optString("desc");
        app.packageName = json.optString("pkgName");
        app.versionCode = json.optInt("versionCode");
        app.versionName = json.optString("versionName");
        app.iconUrl = json.optString("iconUrl");
        app.downloadUrl = json.optString("downUrl");
        app.pkgSize = json.optString("size");
        app.language = json.optString("language");
        app.createTime = json.optLong("createTime");
        app.screenshotUrl = json.optString("screenshots");
        app.downNum = json.optInt("downNum");
        app.sortNo = json.optInt("sortNo");
        app.isShowInList = true;
        return app;
    }
}
