package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

/**
 * Pull-to-refresh on the forum reads page 1 again; the end of the list asks for the next page.
 */
final class ForumRefreshListener implements OnRefreshListener {

	final ForumView owner;

	ForumRefreshListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPullDown() {
		owner.hideKeyboard();
	}

	@Override
	public final void onRefresh() {
		owner.pageIndex = 1;
		owner.activity.runTask(new LoadForumTask(owner));
	}

	@Override
	public final void onLoadMore() {
		if (owner.jsonData != null) {
			owner.loadNextPage();
		}
	}
}
