package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * Dispatches the settings and recommend buttons; any other view id is ignored.
 */
final class UserCenterButtonListener implements View.OnClickListener {
	@Override
	public final void onClick(final View view) {
		final int id = view.getId();
		if (id == R.id.usercenter_setting_btn) {
			this.outer.openSettings();
		} else if (id == R.id.btnRecommend) {
			this.outer.openRecommend();
		}
	}

	UserCenterButtonListener(final UserCenterView usercenterView) {
		outer = usercenterView;
	}

	final UserCenterView outer;
}
