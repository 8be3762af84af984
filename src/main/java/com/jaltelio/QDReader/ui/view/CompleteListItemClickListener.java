/*
 * Opens the tapped book from the owner's bookList and logs a GetCompleteList event with the site
 * id, the raw list position and the book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.RecommendItem;

final class CompleteListItemClickListener implements AdapterView.OnItemClickListener {
	
	final BookstoreView owner;
	
	CompleteListItemClickListener(BookstoreView bookstoreview) {
		super();
		owner = bookstoreview;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		RecommendItem updateconfigdata;
		int j;
		j = 0;
		try {
			// The list position is offset by 2, so tapping position 2 reads bookList item 0. If
			// the lookup fails, the id stays 0, no book opens, and the event is still logged with
			// 0.
			updateconfigdata = (RecommendItem) owner.bookList.get(i - 2);
		} catch (Exception exception) {
			exception.printStackTrace();
			updateconfigdata = null;
		}
		if (updateconfigdata != null)
			j = updateconfigdata.bookId;
		if (j > 0)
			owner.openBook(j);
		owner.activity.logEvent(
				"GetCompleteList",
				(new StringBuilder(String.valueOf(owner.siteId))).toString(),
				(new StringBuilder(String.valueOf(i))).toString(),
				"GetBook",
				(new StringBuilder(String.valueOf(j))).toString(),
				owner.activity.pageInfo.pageId
				);
	}
}
