package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * Toggles sharing a forum comment to Tencent weibo. The icon's tag is the drawable shown and so
 * the state: turning it on needs a stored token, else the Tencent sign-in page opens.
 */
final class TencentShareClickListener implements View.OnClickListener {

	final ForumView owner;

	TencentShareClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		View icon = ForumView.getQqShareView(owner);
		if (((Integer) icon.getTag()).intValue() == R.drawable.tencent_small_icon_bright) {
			icon.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			icon.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			ForumView.clearTencentShared(owner);
			return;
		}
		String token = null;
		if (owner.tencentWeibo.userInfo != null && owner.tencentWeibo.userInfo.userId > 0L) {
			token = owner.activity.getDataAccess().getReadingRecord(owner.tencentWeibo.userInfo.userId).tencentToken;
		}
		if (token != null && token.length() > 0) {
			owner.markTencentShared();
		} else {
			owner.startTencentAuth();
		}
	}
}
