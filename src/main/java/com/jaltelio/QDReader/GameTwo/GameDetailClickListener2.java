package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

final class GameDetailClickListener2 implements View.OnClickListener {
    final GameDetailViewManage manage;

    GameDetailClickListener2(GameDetailViewManage manage) {
        this.manage = manage;
    }

    /**
     * This opens the comment popup anchored on the clicked view, with false and the source tag
     * "GameDetailViewManage".
     */
    public final void onClick(View v) {
        ((GameBaseActivity) GameDetailViewManage.contextOf(manage)).handleItemClick(GameDetailViewManage.downloadInfoOf(manage), v, false, "GameDetailViewManage");
    }
}
