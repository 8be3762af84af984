/*
 * Dialog confirm handler that deletes a game's local file, stops the download service, shows a
 * toast and hides the given view.
 */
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
        // The bare file name is tried first, and the name with ".qdtmp" appended only after that;
        // for example, path "dl/game.apk" gives "game.apk", then "game.apk.qdtmp". A path with no
        // '/' makes lastIndexOf return -1, so the whole path is used.
        if (((GameBaseActivity) MyGameViewManage.contextOf(manage)).isFileExists(title)) {
            ((GameBaseActivity) MyGameViewManage.contextOf(manage)).deleteLocalFile(title);
        } else if (((GameBaseActivity) MyGameViewManage.contextOf(manage)).isFileExists(new StringBuilder(String.valueOf(title)).append(".qdtmp").toString())) {
            ((GameBaseActivity) MyGameViewManage.contextOf(manage)).deleteLocalFile(new StringBuilder(String.valueOf(title)).append(".qdtmp").toString());
        }
        // The service is stopped, the toast shown and the view hidden even when neither file
        // existed.
        MyGameViewManage.contextOf(manage).stopService(MyGameViewManage.downloadIntentOf(manage));
        Toast.makeText(MyGameViewManage.contextOf(manage), "本地文件已删除", Toast.LENGTH_LONG).show();
        view.setVisibility(View.GONE);
    }
}
