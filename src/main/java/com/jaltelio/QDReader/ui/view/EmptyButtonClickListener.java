package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

final class EmptyButtonClickListener implements View.OnClickListener {
	final BooksListView owner;

	EmptyButtonClickListener(BooksListView bookslistview) {
		owner = bookslistview;
	}

	public final void onClick(View view) {
		if (view.getId() == R.id.booksview_list_empty_button) {
			// Category -2 ("查看完本特惠") opens MainGroupActivity. Otherwise the button reads "导入书籍"
			// and opens the file browser for this category.
			if ((owner.categoryInfo.categoryId == -2))
			{ 
				Intent intent = new Intent();
				intent.setClass(owner.activity, MainGroupActivity.class);
				intent.putExtra("MainScreen", 1);
				intent.putExtra("ScreenIndex", 3);
				owner.activity.startActivity(intent);
			}else{
		owner.groupLayout.openFileBrowser(owner.categoryInfo.categoryId);
			}
		}
	}
}
