/*
 * Opens the book behind a tapped row of the owner's books JSON array and logs a GetUserRecommend
 * event with the book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class UserRecommendItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final BookStore_UserCenter_BookList owner;
	
	UserRecommendItemClickListener(BookStore_UserCenter_BookList
			bookstore_usercenter_booklist) {
		super();
		owner = bookstore_usercenter_booklist;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view,
			int i, long l) {
		// Header rows are subtracted so that position 0 is the first book. Tapping a header gives
		// a negative index, so the lookup throws and the id stays 0. No book opens, but the event
		// is still logged.
		int position = i - owner.listView.getHeaderViewsCount();
		int j;
		j = 0;
		try {
			JSONObject jsonobject = owner.books.getJSONObject(position);
			j = jsonobject.getInt("BookId");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if (j > 0)
			owner.openBook(j);
		owner.activity.logEvent(
				"GetUserRecommend",
				"",
				"",
				"GetBook",
				String.valueOf(j),
				owner.activity.pageInfo.pageId
				);
	}
}
