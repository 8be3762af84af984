/*
 * Asks the owning BookCaseView to load more books when scrolling stops with the last list item in
 * view; the per-frame scroll callback does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	LoadMoreScrollListener(BookCaseView bookCaseView)
	{
		outer = bookCaseView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i)
	{
		// Scrolling stopped at the last item.
		if(i == 0 && abslistview.getLastVisiblePosition() == abslistview.getCount() - 1)
		{
			outer.loadMore();
		}
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k)
	{
	}

	final BookCaseView outer;
}
