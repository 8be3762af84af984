/*
 * Handles a tap on a BookThumbView. A book in category -100 with no local record for the logged-in
 * user opens its book page. Otherwise, in edit mode the tap adds the book to or removes it from
 * the shared selection and refreshes the item views, and outside edit mode the book opens for
 * reading.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookShelfHelper;

final class ThumbClickListener
  implements View.OnClickListener
{
  final BookThumbView item;

  ThumbClickListener(BookThumbView paramBookThumbView)
  {
    this.item = paramBookThumbView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((this.item.book.categoryId == -100) && (this.item.activity.getDataAccess().getBook(this.item.book.bookId, this.item.activity.application.getLoginUserId()) == null))
    {
      this.item.selection.openBookPage(this.item.book);
      return;
    }
    if (this.item.selection.isEditing())
    {
      if (this.item.selection.selectedBooks.contains(this.item.book))
      {
        this.item.selection.selectedBooks.remove(this.item.book);
      }
      else
      {
        BookGroupLayout localBookGroupLayout = this.item.selection;
        localBookGroupLayout.selectedBooks.add(this.item.book);
      }
      this.item.selection.refreshItemViews();
      return;
    }
    BookShelfHelper.openBook(this.item.activity, this.item.book, false);
  }
}
