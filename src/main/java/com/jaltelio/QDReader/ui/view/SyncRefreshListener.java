/*
 * Connects the pull-to-refresh list to the owning BookCaseView. Pulling down shows a toast naming
 * the category. A refresh clears cached books and the sync error, resets the view, shows a
 * completion toast and logs a sync event with the category id. Reaching the end loads more books.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView;

final class SyncRefreshListener
	implements RefreshListView.OnRefreshListener
{
	SyncRefreshListener(BookCaseView bookCaseView)
	{
		outer = bookCaseView;
	}

	@Override
	public final void onRefresh()
	{
		// Both are cleared before resetRefresh runs, so the adapter's getCount reports zero rows
		// until books are set again.
		outer.books = null;
		outer.syncError = null;
		outer.resetRefresh();
		String s = (new StringBuilder()).append("\u3010").append(outer.category.name).append("\u3011\u4F5C\u54C1\u66F4\u65B0\u4FE1\u606F\u83B7\u53D6\u5B8C\u6BD5").toString();
		outer.activity.toastHelper.show(outer.activity, s, 0);
		outer.activity.logEvent("", "", "", "SyncBookCase", String.valueOf(outer.category.categoryId), outer.activity.pageInfo.pageId);
	}

	final void onRefreshWait()
	{
		try
		{
			Thread.sleep(1000L);
		}
		catch(InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}
	}

	@Override
	public final void onLoadMore()
	{
		outer.loadMore();
	}

	@Override
	public final void onPullDown()
	{
		String s = (new StringBuilder()).append("\u5F00\u59CB\u66F4\u65B0").append(outer.category.name).toString();
		outer.activity.toastHelper.show(outer.activity, s, 0);
	}

	final BookCaseView outer;
}
