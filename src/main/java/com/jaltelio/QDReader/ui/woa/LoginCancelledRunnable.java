package com.jaltelio.QDReader.ui.woa;

/**
 * Runs when the login screen opened for a game comes back without a user: LoginResultHandler hears
 * of a failed login (what 1, arg1 1).
 */
final class LoginCancelledRunnable implements Runnable {
	final GameLoginActivity activity;

	LoginCancelledRunnable(GameLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loginHandler.sendMessage(activity.loginHandler.obtainMessage(1, 1, 0));
	}
}
