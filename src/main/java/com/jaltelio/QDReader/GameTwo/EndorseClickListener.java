package com.jaltelio.QDReader.GameTwo;

import android.view.View;

/**
 * A tap on the endorse count sends this game's endorsement; DetailHandler (what 4) shows the result.
 */
final class EndorseClickListener implements View.OnClickListener {
	final GameDetailViewManage manage;

	EndorseClickListener(GameDetailViewManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(View view) {
		GameDetailViewManage.runBackgroundRequestTask(manage, GameDetailViewManage.gameIdOf(manage));
	}
}
