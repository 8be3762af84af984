/*
 * A long press asks the shared BookGroupLayout to show its menu for this book; returning true
 * consumes the event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ThumbLongClickListener
  implements View.OnLongClickListener
{
  final BookThumbView item;

  ThumbLongClickListener(BookThumbView paramBookThumbView)
  {
    this.item = paramBookThumbView;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    this.item.selection.showBookMenu(this.item.book, true);
    return true;
  }
}
