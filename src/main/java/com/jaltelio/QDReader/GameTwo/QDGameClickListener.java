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
        // This marks the hall tab first, then pages back to the hall (page 0).
        // Finally it logs the jump into the game hall.
        QDGameActivity.setCurrentTab(activity, QDGameActivity.getHallTab(activity));
        QDGameActivity.getViewPager(activity).setCurrentItem(0, true);
        ((GameBaseActivity) QDGameActivity.getActivity(activity)).logEvent("", "", "", "QDGameActivity", "QDGameActivity", "GameHallViewManage", "", "");
        ((BaseActivity) QDGameActivity.getActivity(activity)).logEvent("QDGameActivity", "", "", "GameHallViewManage", "", ((BaseActivity) QDGameActivity.getActivity(activity)).pageInfo.pageId);
    }
}
