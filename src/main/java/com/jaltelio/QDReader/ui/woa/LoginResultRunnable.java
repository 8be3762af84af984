package com.jaltelio.QDReader.ui.woa;

import android.os.Message;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Runs once the login for a game has ended: tells LoginResultHandler (what 1) whether a user is
 * now signed in, arg1 0 when one is and 1 when not.
 */
final class LoginResultRunnable implements Runnable {
	final GameLoginActivity activity;

	LoginResultRunnable(GameLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = activity.loginHandler.obtainMessage(1);
		message.arg1 = BaseActivity.isLoggedIn() ? 0 : 1;
		activity.loginHandler.sendMessage(message);
	}
}
