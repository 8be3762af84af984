package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

/**
 * Pull-to-refresh on the recommend page: drops the current tab's kept list and fetches it again.
 */
final class RecommendRefreshListener implements OnRefreshListener {

	final BookStoreRecommendView owner;

	RecommendRefreshListener(BookStoreRecommendView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPullDown() {
		owner.activity.logEvent("", "", "", "RefreshRecommendList", String.valueOf(owner.currentTab),
				owner.activity.pageInfo.pageId);
	}

	@Override
	public final void onRefresh() {
		if (owner.currentTab == 0) {
			owner.tabOneList = null;
		} else if (owner.currentTab == 1) {
			owner.tabTwoList = null;
		} else if (owner.currentTab == 2) {
			owner.tabThreeList = null;
		}
		owner.recommendList = null;
		owner.loadData();
	}

	@Override
	public final void onLoadMore() {
		// The recommend list is one page; reaching its end shows the footer grid instead.
		owner.footerLayout.setVisibility(android.view.View.VISIBLE);
	}
}
