/*
 * Opens the game detail for the game id the activity holds as current at the moment of the tap,
 * not when the listener was built.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 游戏活动点击事件
final class GameActivityClickListener implements View.OnClickListener
{
    final QDGameActivity activity;

    GameActivityClickListener(QDGameActivity game)
    {
        super();
        activity = game;
    }

    @Override
    public final void onClick(View paramView)
    {
        QDGameActivity.openGameDetail(activity, QDGameActivity.getCurrentGameId(activity));
    }
}
