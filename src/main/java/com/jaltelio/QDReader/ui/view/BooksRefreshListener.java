/*
 * Forwards the list's refresh gestures to the owning page. Pulling down shows a start toast. A
 * finished refresh asks the group layout to refresh, then logs a SyncBookCase event with the
 * category id. Load-more reloads the group's book list.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

final class BooksRefreshListener implements OnRefreshListener {
	final BooksListView owner;

	BooksRefreshListener(BooksListView bookslistview) {
		owner = bookslistview;
	}

	public final void onLoadMore() {
		owner.groupLayout.reloadBookList();
	}

	public final void onPullDown() {
		owner.activity.toastHelper.show(owner.activity, "开始更新", Toast.LENGTH_SHORT);
	}

	public final void onRefresh() {
		owner.groupLayout.refreshActivity();
		owner.activity.toastHelper.show(owner.activity, "作品更新信息获取完毕",
				Toast.LENGTH_SHORT);
		owner.activity.logEvent("", "", "", "SyncBookCase",
				String.valueOf(owner.categoryInfo.categoryId), owner.activity.getUserName());
	}
}
