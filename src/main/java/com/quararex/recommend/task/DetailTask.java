package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.AppListTask;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.BaseTask;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one app's details (task type 103, parameter dappid) into the record the list holds.
 */
public final class DetailTask extends BaseTask {

    public DetailTask(Context context, ResultCallback item) {
        super(context, item);
        taskType = 103;
        key = "http://r.recommend.example/api/appdetail";
    }

    @Override
    protected final Map parseContent(String s) {
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        AppRecord detail;
        try {
            detail = AppListTask.parse(new JSONObject(s).getJSONObject("AppDataDetail"));
        } catch (JSONException e) {
            detail = null;
        }
        if (detail == null) {
            setResultCode(106, map);
            return map;
        }
        detail.isBrief = false;
        detail.fromCache = false;
        detail.refreshStatus(context);
        DownloadManager.getInstance().appList.addOrUpdate(detail);
        AppDatabase db = DownloadManager.getInstance().getDatabase();
        if (db != null) {
            db.saveApp(detail);
        }
        setResultCode(1, map);
        return map;
    }
}
