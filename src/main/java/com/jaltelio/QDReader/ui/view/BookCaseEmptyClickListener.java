/*
 * Handles taps on the bookshelf's empty-list button. When the shown category has id -2, it opens
 * MainGroupActivity with two screen extras.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

final class BookCaseEmptyClickListener implements View.OnClickListener
{
	BookCaseEmptyClickListener(BookCaseView bookCaseView)
	{
		outer = bookCaseView;
	}

	@Override
	public final void onClick(View view)
	{
		// Both checks must hold; any other view id, or any other category, leaves the click
		// without effect.
		if(view.getId() == R.id.booksview_list_empty_button && outer.category.categoryId == -2)
		{
			Intent intent = new Intent();
			intent.setClass(outer.activity, MainGroupActivity.class);
			// Opens MainGroupActivity with extras MainScreen=2 and ScreenIndex=3.
			intent.putExtra("MainScreen", 2);
			intent.putExtra("ScreenIndex", 3);
			outer.activity.startActivity(intent);
		}
	}

	final BookCaseView outer;
}
