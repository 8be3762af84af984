package com.jaltelio.QDReader.GameTwo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;

final class LocalFileDeleteListener implements DialogInterface.OnClickListener {
    final MyGameViewManage manage;
    private final String path;
    private final View view;

    LocalFileDeleteListener(MyGameViewManage manage, String path, View view) {
        this.manage = manage;
        this.path = path;
        this.view = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // file name after the last '/'
        String title = path.substring(path.lastIndexOf(47) + 1);
        // The finished file goes first. Otherwise the ".qdtmp" partial copy goes, and at most one
        // is removed. For example "/x/a.apk" becomes "a.apk" or "a.apk.qdtmp".
        if (((GameBaseActivity) MyGameViewManage.getContext(manage)).fileExists(title)) {
            ((GameBaseActivity) MyGameViewManage.getContext(manage)).deleteFile(title);
        } else if (((GameBaseActivity) MyGameViewManage.getContext(manage)).fileExists(new StringBuilder(String.valueOf(title)).append(".qdtmp").toString())) {
            ((GameBaseActivity) MyGameViewManage.getContext(manage)).deleteFile(new StringBuilder(String.valueOf(title)).append(".qdtmp").toString());
        }
        // The download service is stopped only after the file is deleted. Then the row is hidden,
        // since 8 is View.GONE.
        MyGameViewManage.getContext(manage).stopService(MyGameViewManage.getDownloadIntent(manage));
        Toast.makeText(MyGameViewManage.getContext(manage), "本地文件已删除", 5000).show();
        view.setVisibility(8);
    }
}
