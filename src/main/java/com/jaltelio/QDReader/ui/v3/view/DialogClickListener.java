package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Confirms buying the next count chapters from the current one (order mode 2).
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
	final BuyChapterView view;
	private final int count;

	DialogClickListener(BuyChapterView view, int count) {
		this.view = view;
		this.count = count;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitOrder(view, 2, count, "");
	}
}
