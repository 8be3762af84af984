/*
 * Row click listener that opens GameDetailActivity for one GameGiftItem and records the tap twice,
 * through both logEvent overloads of the host context. The context comes from
 * MyGameAdapter.getOwner and must be both a GameBaseActivity and a BaseActivity, or the casts
 * throw ClassCastException.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailClickListener implements View.OnClickListener{
	private final GameGiftItem item;
	final MyGameAdapter owner;
	
	GameDetailClickListener(final MyGameAdapter myGameAdapter,final GameGiftItem item) {
		super();
		this.owner= myGameAdapter;
		this.item=item; 
	}

	@Override
	public final void onClick(View v) {	
		// The game id goes to the detail screen as the extra keyed "gameId". The item is the one
		// given at construction, so the listener always opens that game.
		MyGameAdapter.getOwner(this.owner).startActivityWithExtra(MyGameAdapter.getOwner(this.owner).getContext(), GameDetailActivity.class, this.item.getGameId(), "gameId");
		((GameBaseActivity)(MyGameAdapter.getOwner(this.owner).getContext())).logEvent(item.getGameId(), this.item.getGameKey(), "", "MyGameViewManage", "MyGameViewManage", "http://game.example/GameArea/GetGameInfo.ashx", "ShowGame", "");
		((BaseActivity)MyGameAdapter.getOwner(owner).getContext()).logEvent("MyGameViewManage", item.getGameId(), "", "MyGameViewManage", "", ((BaseActivity)MyGameAdapter.getOwner(owner).getContext()).pageInfo.pageName);
	}
	
}
