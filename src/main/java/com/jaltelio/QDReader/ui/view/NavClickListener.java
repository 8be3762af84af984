package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * On the recommend page: tap on a row's book opens it (the tag is the row position). On the
 * completed-books page: the site tabs above the first row switch the list, and "all" opens the
 * full list of finished books. Only one owner is set.
 */
final class NavClickListener implements View.OnClickListener {

	final BookStoreRecommendView owner;
	final BookstoreView completeOwner;

	NavClickListener(BookStoreRecommendView owner) {
		this.owner = owner;
		this.completeOwner = null;
	}

	NavClickListener(BookstoreView completeOwner) {
		this.owner = null;
		this.completeOwner = completeOwner;
	}

	@Override
	public final void onClick(View view) {
		if (owner != null) {
			int position = Integer.valueOf(view.getTag().toString());
			RecommendItem item = (RecommendItem) owner.bookItems.get(position);
			owner.openBook(item.bookId);
			owner.activity.logEvent("RecommendView", String.valueOf(item.bookId), String.valueOf(position),
					"GetBook", String.valueOf(item.bookId), owner.activity.pageInfo.pageId);
			return;
		}
		int id = view.getId();
		if (id == R.id.classics) {
			completeOwner.selectTab(0);
		} else if (id == R.id.finish) {
			completeOwner.selectTab(1);
		} else if (id == R.id.mm) {
			completeOwner.selectTab(2);
		} else if (id == R.id.all_book) {
			Intent intent = new Intent(completeOwner.activity, AllFinishedBookActivity.class);
			completeOwner.activity.startActivity(intent);
		}
	}
}
