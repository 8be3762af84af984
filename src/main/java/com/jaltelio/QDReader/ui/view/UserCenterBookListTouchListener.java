/*
 * Touch listener for the user-center book list that calls the owner's getHelper, discards the
 * result, and always returns false. Touches are therefore never consumed and reach the list's
 * normal scrolling and click handling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class UserCenterBookListTouchListener
    implements View.OnTouchListener
{
    final BookStore_UserCenter_BookList owner;

    UserCenterBookListTouchListener(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
    {
        owner = paramBookStore_UserCenter_BookList;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        if (BookStore_UserCenter_BookList.getHelper(owner) != null) {
            BookStore_UserCenter_BookList.getHelper(owner);
        }
        return false;
    }
}
