/*
 * Turns results of task type 104 into UI reactions, on top of the dispatch in
 * RecmdAppActivity.onResult, which calls onTaskSuccess when errcode is 1 and onTaskFailure
 * otherwise. Both overrides run the parent hook first. They then read tasktype, appkey, errcode
 * and path from the result map. Before showing a dialog or handing the path to RecommendUtils or
 * DownloadFinisher, they update the shared DownloadManager task and app tables.
 */
package com.quararex.recommend.ui;

import android.text.TextUtils;

import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.DialogHelper;
import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.DownloadFinisher;

import java.util.Map;

public class DownloadApkActivity extends RecmdAppActivity {

    @Override
    public void onTaskFailure(Map map) {
        super.onTaskFailure(map);
        // onResult only dispatches maps that carry a tasktype, so this unboxing has a value to
        // read. Any other task type falls through untouched.
        final int iTaskType = ((Integer)map.get("tasktype")).intValue();
        if(iTaskType == 104){
            Integer iErrCode = (Integer)map.get("errcode");
            final int err = iErrCode.intValue();
            // Error 110 is not reported to the user as a failure. The notification is completed,
            // the task and app states are moved, and the path is still passed on even when no task
            // exists for the key.
            if(err == 110){
                String appKey = (String)map.get("appkey");
                DownloadTask task = DownloadManager.getInstance().taskList.get(appKey);
                if(task != null){
                    DownloadNotificationManager.getInstance().notifyCompleted(task);
                    task.status = 1;
                    AppRecord record = DownloadManager.getInstance().appList.get(appKey);
                    if(record != null){
                        // Status 3 becomes 1 and status 2 becomes 0; any other value is left as it
                        // is.
                        if(record.status == 3){
                            record.status = 1;
                        }else if(record.status == 2){
                            record.status = 0;
                        }
                    }
                }
                RecommendUtils.confirmRedownload(this, this, (String)map.get("path"), false);
                DownloadFinisher.installDirect(appKey);
            } else{
                String appKey = (String)map.get("appkey");
                // When the app record and its name are found, the named message is shown and the
                // method returns. The task status below is therefore set only when that lookup
                // fails.
                if(appKey != null){
                    AppRecord record = DownloadManager.getInstance().appList.get(appKey);
                    if(record!=null && record.appName != null){
                        DialogHelper.showMessage(this, record.appName+"下载失败:"+ApiRequest.describeError(err));
                        return;
                    }
                }
                DialogHelper.showMessage(this, "下载失败，请稍后重试");
                String k = (String)map.get("appkey");
                DownloadTask dt = DownloadManager.getInstance().taskList.get(k);
                if(dt != null){
                    dt.status = 2;
                }
            }
        }
    }

    @Override
    public void onTaskSuccess(Map map) {
      super.onTaskSuccess(map);
        final int iTaskType = ((Integer)map.get("tasktype")).intValue();
        if(iTaskType == 104){
            String filepath = (String)map.get("path");
            if(!TextUtils.isEmpty(filepath))
                RecommendUtils.confirmRedownload(this, this, filepath, false);
        }
    }

}
