/*
 * Scroll listener for the user-center book list. onScroll only calls the owner's static getHelper,
 * once or twice depending on whether it returns null, and discards the result;
 * onScrollStateChanged is empty.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class UserCenterBookListScrollListener
    implements AbsListView.OnScrollListener
{
    final BookStore_UserCenter_BookList owner;

    UserCenterBookListScrollListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
    {
        owner = paramBookStore_UserCenter_BookList;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
        if (BookStore_UserCenter_BookList.getHelper(owner) != null) {
            BookStore_UserCenter_BookList.getHelper(owner);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
    }
}
