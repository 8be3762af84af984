package com.jaltelio.QDReader.ui.v3.view;

/**
 * Shows the one-time settings guide once the user centre is on screen.
 */
final class SettingGuideRunnable implements Runnable {
	final UserCenterView owner;

	SettingGuideRunnable(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!owner.activity.isFinishing()) {
			owner.showSettingGuide();
		}
	}
}
