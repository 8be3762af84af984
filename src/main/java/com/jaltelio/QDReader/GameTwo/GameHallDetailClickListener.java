/*
 * Click handler for a gift item's game in the hall list. It opens the game detail activity with
 * the item's game id under the "gameId" extra, then records the view in both activity logs, with
 * the game-info URL and a "ShowGame" action on the first.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.ui.BaseActivity;

final class GameHallDetailClickListener implements View.OnClickListener {
    final GameHallAdapter adapter;
    private final GameGiftItem item;

    GameHallDetailClickListener(GameHallAdapter adapter, GameGiftItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View v) {
        // The activity is reached through the adapter's manager, and the casts on the following
        // lines require it to be both a GameBaseActivity and a BaseActivity.
        GameHallAdapter.getManager(adapter).startActivityWithExtra(GameHallViewManage.getActivity(GameHallAdapter.getManager(adapter)), GameDetailActivity.class, item.getGameId(), "gameId");
        ((GameBaseActivity) GameHallViewManage.getActivity(GameHallAdapter.getManager(adapter))).logEvent(item.getGameId(), item.getGameName(), "", "GameHallViewManage", "GameHallViewManage", "http://games.example/GameArea/GetGameInfo.ashx", "ShowGame", "");
        ((BaseActivity) GameHallViewManage.getActivity(GameHallAdapter.getManager(adapter))).logEvent("GameHallViewManage", item.getGameId(), "", "GameDetailViewMange", "", ((BaseActivity) GameHallViewManage.getActivity(GameHallAdapter.getManager(adapter))).pageInfo.pageId);
    }
}
