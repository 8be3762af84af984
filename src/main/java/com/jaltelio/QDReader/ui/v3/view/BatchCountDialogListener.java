/*
 * Maps the chosen row of a batch-count dialog to a chapter count and asks the owning
 * BuyChapterView to show its buy-forward dialog for that many chapters.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class BatchCountDialogListener implements DialogInterface.OnClickListener {
	final BuyChapterView owner;

	BatchCountDialogListener(BuyChapterView buyChapterView) {
		super();
		this.owner = buyChapterView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			DialogUtil.dismiss(dialog);
		}
		int count = 0;
		if (which == 0) {
			count = 10;
		}
		if (which == 1) {
			count = 20;
		}
		if (which == 2) {
			count = 50;
		}
		if (which == 3) {
			count = 100;
		}
		// Only rows 0 to 3 set a count, for example row 2 gives 50, so any other row leaves count
		// at zero and opens nothing.
		if (count > 0) {
			BuyChapterView.showBuyForwardDialog(owner, count);
		}
	}

}
