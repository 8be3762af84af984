package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.ui.BaseActivity;

final class QDGameClickListener implements View.OnClickListener {
    final QDGameActivity activity;

    QDGameClickListener(QDGameActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // This shows the loading state first, then reloads the hall with arguments 0 and true.
        // Finally it logs the jump into the game hall.
        QDGameActivity.setLoading(activity, QDGameActivity.getLoadingState(activity));
        QDGameActivity.getGameHallManage(activity).refresh(0, true);
        ((GameBaseActivity) QDGameActivity.getActivity(activity)).reportEvent("", "", "", "QDGameActivity", "QDGameActivity", "GameHallViewManage", "", "");
        ((BaseActivity) QDGameActivity.getActivity(activity)).reportPageJump("QDGameActivity", "", "", "GameHallViewManage", "", ((BaseActivity) QDGameActivity.getActivity(activity)).pageBuilder.pageId);
    }
}
