package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

/**
 * The two switches of the chapter purchase page: the update notice is switched at once; the
 * auto-buy choice is sent with the next order (ChapterDownloadTask compares it with the
 * account's state), which the toast says.
 */
final class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BuyChapterView view;

	AutoBuyCheckListener(BuyChapterView view) {
		this.view = view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == view.updateNotifyCheckBox) {
			BuyChapterView.toggleUpdateNotify(view);
		} else if (button == view.autoBuyCheckBox) {
			view.activity.toastHelper.show(view.activity,
					isChecked ? "订阅后将自动订阅本书后续VIP章节" : "订阅后将取消自动订阅", 0);
		}
	}
}
