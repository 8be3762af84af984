/*
 * Handler that applies book-list load results to a BookStore_UserCenter_BookList; only message
 * code 1 is handled, and other codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class UserCenterBookListHandler extends Handler {
    final BookStore_UserCenter_BookList owner;

    UserCenterBookListHandler(BookStore_UserCenter_BookList bookstore_usercenter_booklist) {

        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        super();
        owner = bookstore_usercenter_booklist;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case 1:
                // Child 0 is hidden and the empty text is reset whether or not the load succeeded.
                owner.contentView.getChildAt(0).setVisibility(View.GONE);
                if (owner.emptyText != null) {
                    owner.emptyText.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
                }
                // An arg1 of -1 marks a failed load, which leaves the list hidden and books
                // unchanged.
                if (message.arg1 != -1) {
                    try {
                        // A message obj that is not a JSONArray throws ClassCastException; the
                        // catch below then shows a long toast instead of the list.
                        owner.books = (JSONArray) message.obj;
                        owner.contentView.getChildAt(1).setVisibility(View.VISIBLE);
                        BookStore_UserCenter_BookList.refreshList(owner);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(owner.activity, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1).show();
                    }
                }
                break;
        }
        return;
    }
}
