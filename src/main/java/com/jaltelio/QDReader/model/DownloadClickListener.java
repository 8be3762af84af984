package com.jaltelio.QDReader.model;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ToastHelper;

import java.io.File;

/**
 * "下载" of the plugin dialog: fetches the plugin's apk from the client's plugin folder into the
 * app directory, then opens the package installer on it.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
    static final String PLUGIN_URL = "http://4.if.bookapp.example/plugins/";

    private final String apkName;
    private final BaseActivity activity;
    private final int pluginId;

    DownloadClickListener(String apkName, BaseActivity activity, int pluginId) {
        this.apkName = apkName;
        this.activity = activity;
        this.pluginId = pluginId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final ProgressDialog progress = ProgressDialog.show(activity, null, "正在下载插件,请稍候...", true, false);
        final String path = activity.application.getAppHelper().getDirectory() + "/" + apkName;
        activity.logEvent("Plugin", String.valueOf(pluginId), "", "Download", apkName, activity.pageInfo.pageId);
        activity.runTask(new Runnable() {
            @Override
            public void run() {
                final boolean ok = NetworkApi.DownloadFileHelper.downloadFile(activity, PLUGIN_URL + apkName, path, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (!ok) {
                            ToastHelper.show(activity, "插件下载失败,请检查网络", 0);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }
}
