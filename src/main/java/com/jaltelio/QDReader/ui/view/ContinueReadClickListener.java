/*
 * Opens the book in the owning ContinueReadView's read progress through BookShelfHelper, then
 * finishes that view's activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookShelfHelper;

final class ContinueReadClickListener
  implements View.OnClickListener
{
  final ContinueReadView view;

  ContinueReadClickListener(ContinueReadView paramContinueReadView)
  {
    this.view = paramContinueReadView;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookShelfHelper.openBook(this.view.activity, this.view.readProgress, false);
    this.view.activity.finish();
  }
}
