package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * Toggles sharing a forum comment to Sina. The icon's tag is the drawable shown and so the state:
 * turning it on needs a stored token, else the Sina sign-in starts.
 */
final class SinaShareClickListener implements View.OnClickListener {

	final ForumView owner;

	SinaShareClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		View icon = ForumView.getSinaShareView(owner);
		if (((Integer) icon.getTag()).intValue() == R.drawable.sina_small_icon_bright) {
			icon.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			icon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			ForumView.clearSinaShared(owner);
			return;
		}
		String token = null;
		if (owner.sessionManager.userInfo != null && owner.sessionManager.userInfo.userId > 0L) {
			token = owner.activity.getDataAccess().getReadingRecord(owner.sessionManager.userInfo.userId).sinaToken;
		}
		if (token != null && token.length() > 0) {
			owner.markSinaShared();
		} else {
			owner.initWeiboAuth();
		}
	}
}
