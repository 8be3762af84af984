/*
 * Sends a device report with no result callback and parses the reply. An unparsable body or a
 * missing integer returnCode yields result code 106; otherwise the returnCode is reported under
 * "returncode". On returnCode 0, the current time in milliseconds is written as text to "tj.rc"
 * through RecommendUtils.writeFileContents.
 */
package com.quararex.recommend;

import android.content.Context;

import com.quararex.recommend.BaseTask;
import com.quararex.recommend.RecommendUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceReportTask extends BaseTask {

    public DeviceReportTask(Context context) {
        super(context, null);
        taskType = 113;
        key = "http://r.service.example/api/dreport";
    }

    @Override
    protected final Map parseContent(String s)
    {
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
            j = jsonobject.getInt("returnCode");
        }
        catch(JSONException jsonexception)
        {
            setResultCode(106, map);
            return map;
        }
        map.put("returncode", Integer.valueOf(j));
        if(j == 0)
            RecommendUtils.writeFileContents((new StringBuilder()).append("").append(System.currentTimeMillis()).toString(), "tj.rc");
        return map;
    }

}
