/*
 * Click handler that asks the hall's activity, cast to QDGameActivity, to reload the game list.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class QDGameRefreshClickListener implements View.OnClickListener {
    final GameHallAdapter adapter;

    QDGameRefreshClickListener(GameHallAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        ((QDGameActivity) GameHallViewManage.getActivity(GameHallAdapter.getManager(adapter))).refreshGameList();
    }
}
