package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * The empty-shelf button of both shelf pages: the list page (owner) and the thumbnail page
 * (thumbOwner). Only one of the two is set. The action depends on the category. -2 opens a
 * MainGroupActivity screen; every other category imports local books into it.
 */
final class EmptyButtonClickListener implements View.OnClickListener {
	final BooksListView owner;
	final BookcaseThumbView thumbOwner;

	EmptyButtonClickListener(BooksListView bookslistview) {
		owner = bookslistview;
		thumbOwner = null;
	}

    EmptyButtonClickListener(final BookcaseThumbView bookcaseThumbView) {
        this.thumbOwner = bookcaseThumbView;
        owner = null;
    }

	public final void onClick(View view) {
		if (thumbOwner != null) {
			onThumbClick(view);
			return;
		}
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

    private void onThumbClick(final View v) {
        if (v.getId() == R.id.booksview_thumb_empty_button) {
            if (thumbOwner.category.categoryId == -2) {
                Intent intent = new Intent();
                intent.setClass(thumbOwner.activity, MainGroupActivity.class);
                // MainScreen 1 and ScreenIndex 3 pick the screen MainGroupActivity opens.
                intent.putExtra("MainScreen", 1);
                intent.putExtra("ScreenIndex", 3);
                thumbOwner.activity.startActivity(intent);
            } else {
                // The button reads "导入书籍" here, as on the list page.
                thumbOwner.bookSource.openFileBrowser(thumbOwner.category.categoryId);
            }
        }
    }
}
