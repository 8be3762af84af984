/*
 * Lays out the owner's books as list rows of BookThumbView cells inside ThumbRowLayout rows.
 * computeColumnMetrics sets the column count and cell width from the screen width, and getCount
 * turns books into rows. getView builds or reuses a row, binds each cell to its book and download
 * request, and records which cell shows which book id for refreshDownloadProgress.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.widget.ThumbRowLayout;

import java.util.HashMap;

final class ThumbGridAdapter extends BaseAdapter
{
  int itemWidth;
  int columnCount;
  final BookcaseThumbView owner;
  /**
   * Maps a book id to the cell showing it; getView removes a cell's old entry before adding its
   * new one.
   */
  private HashMap itemViews = new HashMap();

  public ThumbGridAdapter(BookcaseThumbView owner)
  {
    this.owner = owner;
    computeColumnMetrics();
  }

  public final void computeColumnMetrics()
  {
    int width = this.owner.activity.getWindowManager().getDefaultDisplay().getWidth();
    float density = this.owner.activity.getResources().getDisplayMetrics().density;
    int itemDp = this.owner.activity.isHdMode() ? (int)(150.0F * density + 0.5F) : (int)(100.0F * density + 0.5F);
    // Example: a 720 px screen at density 2 outside HD mode gives a 200 px minimum, so 3 columns
    // of 240 px each.
    this.columnCount = (width / itemDp);
    this.itemWidth = (width / this.columnCount);
  }

  @Override
  public final int getCount()
  {
    // Rows are books divided by columns, rounded up: 7 books in 3 columns give 3 rows, 6 give 2,
    // and a null list gives 0.
    if (this.owner.books != null)
      return this.columnCount * (this.owner.books.size() / this.columnCount) == this.owner.books.size() ? this.owner.books.size() / this.columnCount : 1 + this.owner.books.size() / this.columnCount;
    return 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final boolean isEnabled(int paramInt)
  {
    return false;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = 0;
    View view;
    ThumbRowHolder holder;
    // A new row gets cells only for columns that have a book, so the last row can be short.
    if (paramView == null)
    {
      view = new ThumbRowLayout(this.owner.activity, this.owner);
      holder = new ThumbRowHolder();
      holder.items = new BookThumbView[this.columnCount];
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemWidth, -1);
      for (int k = 0; k < holder.items.length; k++)
      {
        if (this.columnCount * paramInt + k < this.owner.books.size())
        {
          holder.items[k] = new BookThumbView(this.owner.activity, this.owner.bookSource);
          ((LinearLayout)view).addView(holder.items[k], layoutParams);
        }
      }
      view.setTag(holder);
    }
    else
    {
      holder = (ThumbRowHolder)paramView.getTag();
      view = paramView;
    }
    ThumbRowLayout localThumbRowLayout = (ThumbRowLayout)view;
    // A full row is expected unless the last column runs past the list: with 7 books and 3
    // columns, row 2 has lastIndex 8 and expects 7 - 6 = 1 cell.
    int lastIndex = this.columnCount * paramInt + this.columnCount - 1;
    int expected = this.columnCount;
    // rebuild the row when its child count does not match the expected one
    if ((lastIndex >= this.owner.books.size() ? this.owner.books.size() - this.columnCount * paramInt : expected) != localThumbRowLayout.getChildCount())
    {
      localThumbRowLayout.removeAllViews();
      // The rebuilt row gets a fresh holder, because the old holder's array no longer matches its
      // children.
      holder = new ThumbRowHolder();
      holder.items = new BookThumbView[this.columnCount];
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemWidth, -1);
      for (int k = 0; k < holder.items.length; k++)
      {
        if (this.columnCount * paramInt + k < this.owner.books.size())
        {
          holder.items[k] = new BookThumbView(this.owner.activity, this.owner.bookSource);
          ((LinearLayout)view).addView(holder.items[k], layoutParams);
        }
      }
      localThumbRowLayout.setTag(holder);
      view = localThumbRowLayout;
    }
    for (; i < holder.items.length; i++)
    {
      if (holder.items[i] != null)
      {
        int index = this.columnCount * paramInt + i;
        if (index < this.owner.books.size())
        {
          BookItem rowItem = (BookItem)this.owner.books.get(index);
          holder.items[i].bindBook(rowItem);
          holder.items[i].showDownloadProgress(DownloadManager.getInstance().getRequest(rowItem.bookId));
          // A recycled cell may still be listed under its previous book, so that entry is dropped
          // before the cell is stored under the new id.
          this.itemViews.values().remove(holder.items[i]);
          this.itemViews.put(rowItem.bookId, holder.items[i]);
        }
      }
    }
    return view;
  }

  public final void refreshDownloadProgress(int paramInt)
  {
    if (this.itemViews.containsKey(Integer.valueOf(paramInt)))
      ((BookThumbView)this.itemViews.get(Integer.valueOf(paramInt))).showDownloadProgress(DownloadManager.getInstance().getRequest(paramInt));
  }
}
