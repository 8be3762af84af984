package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the settings guide that ends (finger lifted) closes it.
 */
final class ReleaseTouchListener implements View.OnTouchListener {
	final UserCenterView owner;

	ReleaseTouchListener(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.dismissSettingGuide();
		}
		return true;
	}
}
