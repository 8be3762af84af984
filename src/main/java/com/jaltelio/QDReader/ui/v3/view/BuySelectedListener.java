package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Confirms buying the checked chapters, their ids joined by commas (order mode 3).
 */
final class BuySelectedListener implements DialogInterface.OnClickListener {
	final BuyChapterView view;
	private final String chapterIds;

	BuySelectedListener(BuyChapterView view, String chapterIds) {
		this.view = view;
		this.chapterIds = chapterIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitOrder(view, 3, 0, chapterIds);
	}
}
