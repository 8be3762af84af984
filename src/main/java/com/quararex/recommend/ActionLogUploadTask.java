/*
 * Uploads the click statistics stored in the "recommend_stat_prefs" preferences and clears them
 * once the server confirms receipt. buildPostBody copies every stored entry into a JSON object
 * that holds a header and a "click" array, and records those entries in uploadedEntries. It then
 * wraps the JSON in brackets, encrypts the UTF-8 bytes and gzips the result. When the reply has a
 * returnCode of 0, parseContent removes each preference whose current value still equals the value
 * that was sent, and records the upload time. buildPostBody must therefore run before parseContent
 * for the same request.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.UploadTask;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.CryptoUtils;
import com.quararex.recommend.RecordBundler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionLogUploadTask extends UploadTask {

    /**
     * Holds the key/value pairs sent by the latest buildPostBody; because the field is volatile,
     * the map assigned there is visible to whichever thread later runs parseContent.
     */
    private volatile Map<String, Object> uploadedEntries = new HashMap<String, Object>();

    public ActionLogUploadTask(Context context, ResultCallback downloadItem) {
        super(context, downloadItem);
        taskType = 110;
        key = "http://r.service.example/api/ulog";
    }

    @Override
    protected final Map parseContent(String s)
    {
        // A null reply becomes empty text, which fails JSON parsing below and yields result code
        // 106.
        if(s == null)
            s = "";
        Log.d("Rmd2.3h", (new StringBuilder("UploadActionLogTask:")).append(s).toString());
        // Every returned map starts with the task type and errcode 1; the failure paths pass this
        // same map to setResultCode.
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        map.put("errcode", Integer.valueOf(1));
        JSONObject jsonobject;
        int j;
        try
        {
            jsonobject = new JSONObject(s);
        }
        catch(Exception exception)
        {
            setResultCode(106, map);
            return map;
        }
        try
        {
            // A reply without an integer "returnCode" is handled like unparsable text, with code
            // 106.
            j = jsonobject.getInt("returnCode");
        }
        catch(JSONException jsonexception)
        {
            setResultCode(106, map);
            return map;
        }
        // Only returnCode 0 clears the stats; any other code is still reported under "returncode"
        // but leaves every stored entry for the next upload.
        if(j == 0)
        {
            // the uploaded action log is no longer needed
            SharedPreferences sharedpreferences = context.getSharedPreferences("recommend_stat_prefs", 0);
            if(sharedpreferences != null)
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                Map<String, ?> current = sharedpreferences.getAll();
                // Comparing against values read now keeps changed entries: a counter sent as 3
                // that is now 4 stays, and keys added after buildPostBody are absent from
                // uploadedEntries, so they stay too.
                for (Map.Entry<String, Object> sent : uploadedEntries.entrySet()) {
                    if (sent.getValue() != null && current != null
                            && sent.getValue().equals(current.get(sent.getKey())))
                        editor.remove(sent.getKey());
                }
                // commit writes the removals synchronously in one batch.
                editor.commit();
            }
            ConnectivityState.setCurrentTime(context, "l_time_uploadactionlog");
        }
        map.put("returncode", Integer.valueOf(j));
        return map;
    }

    /**
     * Reverses buildUploadJson's "click" array: each element is a one-key object, so its first key
     * and value give back one sent preference; null input or a missing array gives an empty map.
     */
    private static Map<String, Object> collectUploaded(JSONObject jsonobject) {
        Map<String, Object> uploaded = new HashMap<String, Object>();
        JSONArray click = jsonobject == null ? null : jsonobject.optJSONArray("click");
        if (click != null) {
            for (int i = 0; i < click.length(); i++) {
                JSONObject entryObject = click.optJSONObject(i);
                if (entryObject != null && entryObject.length() > 0) {
                    String name = entryObject.keys().next();
                    uploaded.put(name, entryObject.opt(name));
                }
            }
        }
        return uploaded;
    }

    /**
     * Returns null when the context is null, when DownloadManager has no app id, or when the
     * header can't be added; an empty preferences file still gives a request with an empty "click"
     * array.
     */
    private static JSONObject buildUploadJson(Context context) {
        JSONObject jsonobject;
        if (context != null) {
            if (!TextUtils.isEmpty(DownloadManager.getInstance()
                    .getAppId())) {
                JSONArray jsonarray = new JSONArray();
                SharedPreferences sharedpreferences = context.getSharedPreferences("recommend_stat_prefs", 0);
                if (sharedpreferences != null) {
                    Map<String, ?> map = sharedpreferences.getAll();
                    if (map != null && !map.isEmpty()) {
                        for (Map.Entry<String, ?> entry : map.entrySet()) {
                            try {
                                JSONObject entryObject = new JSONObject();
                                // Each preference becomes its own single-key object, e.g. {"k":3};
                                // an entry that fails to convert is logged and skipped, so it is
                                // missing from uploadedEntries and survives a successful upload.
                                entryObject.accumulate(
                                        entry.getKey(),
                                        entry.getValue());
                                jsonarray.put(entryObject);
                            } catch (JSONException jsonexception1) {
                                jsonexception1.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    JSONObject header = RecordBundler
                            .buildHeader();
                    JSONObject jsonobject1 = new JSONObject();
                    jsonobject1.put("header", header);
                    jsonobject1.put("click", jsonarray);
                    Log.d("Rmd2.3h",
                            (new StringBuilder(
                                    "Upload Action Log:"))
                                    .append(
                                    		jsonobject1.toString()).toString());
                    jsonobject = jsonobject1;
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                    jsonobject = null;
                }
            } else {
                jsonobject = null;
            }
        } else {
            jsonobject = null;
        }
        return jsonobject;
    }

    public final byte[] buildPostBody() {
		byte[] abyte0 = null;
		JSONObject jsonobject = buildUploadJson(context);
		// Reset even when jsonobject is null, so a reply can only remove what this request
		// carried; an empty map removes nothing.
		uploadedEntries = collectUploaded(jsonobject);
		if (jsonobject != null) {
			// The plaintext is a one-element JSON array, e.g. [{"header":...,"click":[...]}].
			String s = (new StringBuilder()).append("[")
					.append(jsonobject.toString()).append("]")
					.toString();
			byte[] encrypted;
			try {
				// Returns null if UTF-8 encoding is unsupported or compression throws; otherwise
				// the result is the encrypted bytes, gzipped.
				byte[] abyte1 = s.getBytes("utf-8");
				encrypted = CryptoUtils
						.encrypt(
								"REPLACE_WITH_24BYTE_KEY!"
										.getBytes("utf-8"),
								abyte1);
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				return abyte0;
			}
			try {
				abyte0 = RecommendUtils
						.gzipCompress(encrypted);
			} catch (Exception exception) {
				// the body stays null when encoding fails
			}
		}
		return abyte0;
	}
}
