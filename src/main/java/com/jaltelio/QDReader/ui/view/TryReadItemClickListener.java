/*
 * Handles taps on BookListView's try-read list by passing the tapped category to the owner. An
 * item of type -10 also stores "SettingShowTryReadNotice" as "0", clears the owner's flag and
 * refreshes the adapter, so the change shows at once and persists.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookCategory;

final class TryReadItemClickListener implements AdapterView.OnItemClickListener {
	TryReadItemClickListener(BookListView bookListView) {
		owner = bookListView;
	}

	final BookListView owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		// Positions at or past the end of categories are ignored, as are taps while the list is
		// null or empty.
		if (owner.categories != null && owner.categories.size() > 0 && position < owner.categories.size()) {
			BookCategory tryReadItem = (BookCategory) owner.categories.get(position);
			owner.onTryReadItemClick(tryReadItem);
			if (tryReadItem.type == -10) {
				SettingsStore.putString(owner.activity.getDataAccess(), "SettingShowTryReadNotice", "0");
				owner.showTryReadNotice = false;
				BookListView.getAdapter(owner).notifyDataSetChanged();
			}
		}
	}

}
