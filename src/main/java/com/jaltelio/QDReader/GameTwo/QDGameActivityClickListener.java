/*
 * Click handler that sets the activity's current tab to its game tab, animates the view pager to
 * page 1, and records the move to the my-games view with two logging calls on the activity.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.ui.BaseActivity;

final class QDGameActivityClickListener implements View.OnClickListener
{
    QDGameActivityClickListener(QDGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
        QDGameActivity.setCurrentTab(this.activity, QDGameActivity.getGameTab(this.activity));
        // Page index 1 is fixed here, while the tab value comes from getGameTab.
        QDGameActivity.getViewPager(this.activity).setCurrentItem(1, true);
        ((GameBaseActivity)QDGameActivity.getActivity(this.activity)).logEvent("", "", "", "QDGameActivity", "QDGameActivity", "MyGameViewManage", "", "");
        ((BaseActivity)QDGameActivity.getActivity(this.activity)).logEvent("QDGameActivity", "", "", "MyGameViewManage", "", ((BaseActivity)QDGameActivity.getActivity(this.activity)).pageInfo.pageName);
    }

    final QDGameActivity activity;
}
