package com.jaltelio.QDReader.ui.woa;

import com.jaltelio.QDReader.ui.ReloadCallback;

/**
 * Called when the login screen opened for a game has signed a user in: the game's login task
 * then reports the result.
 */
final class LoginFormListener implements ReloadCallback {
	final GameLoginActivity activity;

	LoginFormListener(GameLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		activity.loginTask.run();
	}
}
