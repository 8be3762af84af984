/*
 * Download-button listener for one game hall row. It passes the row's game and its button to the
 * host GameBaseActivity's handleItemClick, with true and the source name "GameHallViewManage". The
 * manager's activity must be a GameBaseActivity, or the cast throws.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;

final class GameHallDownloadListener implements View.OnClickListener {
	private final GameGiftItem gameInfo;
	private final Button button;
	final GameHallAdapter adapter;

	GameHallDownloadListener(GameHallAdapter gameHallAdapter, GameGiftItem gameGiftItem, Button button) {
		this.adapter=gameHallAdapter;
		this.gameInfo = gameGiftItem;
		this.button=button;
		
	}

	@Override
	public final void onClick(View view) {	
		((GameBaseActivity)(GameHallViewManage.getActivity(adapter.manager))).handleItemClick(this.gameInfo, this.button, true, "GameHallViewManage");
		
	}
}
