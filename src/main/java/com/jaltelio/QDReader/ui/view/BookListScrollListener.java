/*
 * Scroll listener that sets the owner's ready flag from the list's scroll state and the visible
 * range.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookListScrollListener
    implements AbsListView.OnScrollListener
{
    final BookStore_BookList owner;

    BookListScrollListener(BookStore_BookList paramBookStore_BookList)
    {
        owner = paramBookStore_BookList;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
        if (BookStore_BookList.getHelper(owner) != null) {
            BookStore_BookList.getHelper(owner);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
        // The condition reduces to state 0 (idle): idle clears ready, and any other state, such as
        // 1 (touch scroll), sets it.
        if ((paramInt != 1) && (paramInt == 0)) {
            owner.ready = false;
        } else {
            owner.ready = true;
        }
        int i = paramAbsListView.getFirstVisiblePosition();
        int j = paramAbsListView.getChildCount() + i;
        // Ready is forced false when the first item is visible or the visible range runs past the
        // adapter count. For example, first position 3 plus 5 children gives 8, which clears ready
        // only if the adapter holds fewer than 8 items.
        if ((i == 0) || (j > paramAbsListView.getAdapter().getCount())) {
            owner.ready = false;
        }
    }
}
