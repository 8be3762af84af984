/*
 * The dialog's confirm button submits the order through BuyChapterView with the fixed arguments 1,
 * 0 and an empty string.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	DialogConfirmListener(BuyChapterView buyChapterView) {
		this.buyChapterView = buyChapterView;
	}
	
	final BuyChapterView buyChapterView;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitOrder(this.buyChapterView, 1, 0, "");
	}
}
