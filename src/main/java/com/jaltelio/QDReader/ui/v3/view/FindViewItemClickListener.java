/*
 * Opens the book behind a tapped gallery cover and logs the tap. The BookId is read from the
 * host's bookList at the tapped position; any failure there is printed and leaves bookId at 0.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class FindViewItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public final void onItemClick(final AdapterView parent,
			final View view, final int position, final long id) {
		JSONObject item;
		int bookId = 0;
		try {
			item = this.outer.bookList.getJSONObject(position);
			bookId = item.getInt("BookId");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// For 0, no book opens, yet the event below is still logged, with BookId "0".
		if (bookId > 0) {
			this.outer.openBook(bookId);
		}
		this.outer.activity.logEvent("FindViewGallery", "",
				String.valueOf(position), "GetBook", String.valueOf(bookId),
				this.outer.activity.pageInfo.pageId);
	}

	FindViewItemClickListener(final FindViewLayout findViewLayout) {
		outer = findViewLayout;
	}

	final FindViewLayout outer;
}
