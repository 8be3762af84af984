/*
 * Applies a sort choice from a dialog. It saves the chosen field name under SettingSortField,
 * resets the stored order for choices 2 to 5, releases the group layout and refreshes the shelf.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.view.BookGroupLayout;

final class SortDialogListener implements DialogInterface.OnClickListener {
	final BooksViewActivity activity;
	private final String[] sortNames;

	SortDialogListener(BooksViewActivity activity, String[] sortNames) {
		this.activity = activity;
		this.sortNames = sortNames;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			DialogUtil.dismiss(dialog);
		}
		// The which index reads sortNames directly, so the array must follow the dialog's item
		// order.
		activity.sortField = sortNames[which];

		SettingsStore.putString(activity.getDataAccess(), "SettingSortField", activity.sortField);
		
		//更改了排序方式，重置顺序
		if (which == 2 || which == 3 || which == 4 || which == 5) {
			activity.getDataAccess().resetOrder();
		}
		
		if (activity.bookGroupLayout != null) {
			// release() is static, so the null check only makes the call depend on the layout
			// existing.
			BookGroupLayout.release();
		}
		activity.refreshViews();
	}
}
