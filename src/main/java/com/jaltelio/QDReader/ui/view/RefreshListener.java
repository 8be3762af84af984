package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

/**
 * Pull-to-refresh on a BookStore_BookList reloads page 1 from the server; reaching the end asks
 * for the next page while there is one.
 */
final class RefreshListener implements OnRefreshListener {

	final BookStore_BookList owner;

	RefreshListener(BookStore_BookList owner) {
		this.owner = owner;
	}

	@Override
	public final void onPullDown() {
		owner.emptyView.setVisibility(android.view.View.GONE);
	}

	@Override
	public final void onRefresh() {
		owner.refreshing = true;
		owner.requestPage(true);
	}

	@Override
	public final void onLoadMore() {
		if (owner.hasMore && owner.enabledMore && !owner.refreshing) {
			owner.refreshing = true;
			owner.loadNextPage();
		}
	}
}
