/*
 * Click handler for a game hall image that opens GameDetailActivity with the bound game's id under
 * the "gameId" extra and then logs the visit twice through the hall's activity. The adapter and
 * item are fixed at construction, so each listener always reports the game it was created for.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.ui.BaseActivity;

final class GameHallImageClickListener implements View.OnClickListener
{
    GameHallImageClickListener(GameHallAdapter adapter, GameCatalog.GameGiftItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.adapter.manager.startActivityWithExtra(GameHallViewManage.getActivity(this.adapter.manager), GameDetailActivity.class, this.item.getGameId(), "gameId");
        ((GameBaseActivity)GameHallViewManage.getActivity(this.adapter.manager)).logEvent(this.item.getGameId(), this.item.getGameName(), "", "GameHallViewManage", "GameHallViewManage", "http://4.if.bookapp.example/GameArea/GetGameInfo.ashx", "ShowGame", "");
        ((BaseActivity)GameHallViewManage.getActivity(this.adapter.manager)).logEvent("GameHallViewManage", this.item.getGameId(), "", "GameDetailViewMange", "", ((BaseActivity)GameHallViewManage.getActivity(this.adapter.manager)).pageInfo.pageName);
    }

    final GameHallAdapter adapter;
    private final GameCatalog.GameGiftItem item;
}
