/*
 * Handles the two entries of a channel book's popup menu, acting on the book the ChannelActivity
 * holds in bookJson. Add-to-shelf first looks the book up for the logged-in user, and if it is
 * already there it shows a toast instead of adding it. Open-to-read opens the book page. Both
 * entries close the popup, and nothing happens while bookJson is null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class ChannelBookClickListener
  implements View.OnClickListener
{
  final ChannelActivity activity;

  ChannelBookClickListener(ChannelActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    Log.e("jsonArray", "" + this.activity.bookListJsonCache);
    // The tag is parsed, but its value is not used.
    Integer.valueOf(v.getTag().toString()).intValue();
    if (this.activity.bookJson != null) {
      // optInt returns 0 when BookId is missing, so the open branch's bookId > 0 test does not
      // open an unknown book.
      int bookId = this.activity.bookJson.optInt("BookId");
      String bookName = this.activity.bookJson.optString("BookName");
      Log.e("QDBookId", new StringBuilder(String.valueOf(bookId)).toString());
      Log.e("bookName", new StringBuilder(String.valueOf(bookName)).toString());
      com.jaltelio.QDReader.model.BookItem bookItem = this.activity.getDataAccess().getBook(bookId, this.activity.application.getLoginUserId());
      if (v.getId() == R.id.add_book) {
        this.activity.dismissPopup();
        if (bookItem != null) {
          this.activity.toastHelper.show(this.activity, "本书已存在", 0);
        } else {
          this.activity.addToShelf(bookId, bookName, true, "Channel");
        }
      } else if (v.getId() == R.id.open_to_read && bookId > 0) {
        // The popup stays open when bookId is not positive, because this branch is skipped then.
        this.activity.openBookPage(bookId, "Channel");
        this.activity.dismissPopup();
      }
    }
  }
}
