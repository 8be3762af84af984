package com.quararex.recommend;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads, once a day, which of the listed apps are installed here and in which version (task
 * type 111). The body is packed like the action log.
 */
public final class AppInfoUploadTask extends UploadTask {

    public AppInfoUploadTask(Context context, ResultCallback item) {
        super(context, item);
        taskType = 111;
        key = "http://r.service.example/api/appinfo";
    }

    @Override
    protected final Map parseContent(String s) {
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        int code;
        try {
            code = new JSONObject(s).getInt("returnCode");
        } catch (JSONException e) {
            setResultCode(106, map);
            return map;
        }
        if (code == 0) {
            RecommendUtils.writeFileContents(String.valueOf(System.currentTimeMillis()), "tj.rc");
        }
        map.put("returncode", Integer.valueOf(code));
        setResultCode(1, map);
        return map;
    }

    /**
     * null when no app of the list is installed.
     */
    public final byte[] buildPostBody() {
        JSONArray apps = new JSONArray();
        AppList list = DownloadManager.getInstance().getAppList();
        try {
            for (int i = 0; list != null && i < list.size(); i++) {
                AppRecord app = list.get(i);
                int status = RecommendScheduler.getInstallStatus(context, app.packageName, app.versionCode);
                if (status == 0 || status == 2 || status == 4) {
                    apps.put(new JSONObject().put("pkgName", app.packageName).put("status", status));
                }
            }
            if (apps.length() == 0) {
                return null;
            }
            JSONObject body = new JSONObject().put("header", RecordBundler.buildHeader()).put("apps", apps);
            byte[] encrypted = CryptoUtils.encrypt("REPLACE_WITH_24BYTE_KEY!".getBytes("utf-8"),
                    ("[" + body + "]").getBytes("utf-8"));
            return RecommendUtils.gzipCompress(encrypted);
        } catch (Exception e) {
            return null;
        }
    }
}
