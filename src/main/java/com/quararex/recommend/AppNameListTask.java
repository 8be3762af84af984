/*
 * Fetches a list of package names and stores them in the "recommend_pref" preferences under
 * "s_apppkg_names" as one "|"-separated string, together with the fetch time. A failure at any
 * parsing step returns result code 106 and stores nothing. Otherwise the result code is 1, even
 * when the list was empty and nothing was written.
 */
package com.quararex.recommend;

import android.content.Context;
import android.util.Log;

import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.BaseTask;
import com.quararex.recommend.PrefsStore;
import com.quararex.recommend.ConnectivityState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppNameListTask extends BaseTask {

    public AppNameListTask(Context context, ResultCallback downloadItem) {
        super(context, downloadItem);
        taskType = 101;
        key = "http://r.service.example/api/packagelist";
    }

    @Override
    protected final Map parseContent(String s)
    {
        Log.d("Rmd2.3h", (new StringBuilder("GetAppNameListTask:")).append(s).toString());
        Map map = new HashMap();
        map.put("tasktype", Integer.valueOf(taskType));
        map.put("errcode", Integer.valueOf(1));
        JSONObject jsonobject;
        StringBuffer stringbuffer;
        JSONArray jsonarray;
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
            // The reply must hold a "data" array; a missing or non-array value ends parsing with
            // 106.
            jsonarray = jsonobject.getJSONArray("data");
        }
        catch(JSONException jsonexception)
        {
            setResultCode(106, map);
            return map;
        }
        stringbuffer = new StringBuffer();
        j = 0;
        try
        {
            // package names are joined with "|"
            while(j < jsonarray.length())
            {
                JSONObject jsonobject1 = jsonarray.getJSONObject(j);
                if(jsonobject1 != null)
                {
                    // An element without "appPkgName" aborts the whole list with 106; otherwise
                    // the separator goes in only before the second and later names, so ["a","b"]
                    // becomes "a|b".
                    String s1 = jsonobject1.getString("appPkgName");
                    if(stringbuffer.length() > 0)
                        stringbuffer.append("|");
                    stringbuffer.append(s1);
                }
                j++;
            }
        }
        catch(JSONException jsonexception)
        {
            setResultCode(106, map);
            return map;
        }
        // An empty list leaves the previously stored names and the last fetch time untouched.
        if(stringbuffer.length() > 0)
        {
            Context context = this.context;
            String s2 = stringbuffer.toString();
            // The names are saved only when a context is present.
            if(context != null)
                PrefsStore.putString(context, "recommend_pref", "s_apppkg_names", s2);
            ConnectivityState.setCurrentTime(context, "l_time_getappname");
        }
        setResultCode(1, map);
        return map;
    }

}
