package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

final class GameDetailButtonClickListener implements View.OnClickListener {
    final GameDetailViewManage manage;

    GameDetailButtonClickListener(GameDetailViewManage manage) {
        this.manage = manage;
    }

    /**
     * Runs the detail page's game button (download, stop, install or start), with its state shown
     * as a label and the source tag "GameDetailViewManage".
     */
    public final void onClick(View v) {
        ((GameBaseActivity) GameDetailViewManage.contextOf(manage)).handleItemClick(GameDetailViewManage.downloadInfoOf(manage), v, false, "GameDetailViewManage");
    }
}
