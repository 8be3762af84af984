/*
 * Handles DragableTab changes. Selection colors the chosen title black and the others dark gray.
 * Scrolling stores an indicator offset in the tab container and asks it to redraw.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class DragableTabListener
  implements OnTabChangeListener
{
  final DragableTab tab;

  DragableTabListener(DragableTab paramDragableTab)
  {
    this.tab = paramDragableTab;
  }

  @Override
  public final void onTabSelected(int index)
  {
    for (int i = 0; i < this.tab.tabContainer.getChildCount(); i++)
    {
      TextView title = (TextView)this.tab.tabContainer.getChildAt(i);
      if (i == index)
        title.setTextColor(-16777216);
      else
        title.setTextColor(-13421773);
    }
    if (this.tab.callback != null);
  }

  @Override
  public final void onTabScrolled(int index)
  {
    this.tab.tabContainer.indicatorOffset = (index / this.tab.tabContainer.getChildCount());
    // postInvalidate allows the redraw request from any thread.
    this.tab.tabContainer.postInvalidate();
  }
}
