/*
 * Passes a title click to the DragableTab's change listener as onTabScrolled, with the clicked
 * view's Integer tag as the index.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class DragableTabClickListener
  implements View.OnClickListener
{
  final DragableTab tab;

  DragableTabClickListener(DragableTab paramDragableTab)
  {
    this.tab = paramDragableTab;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.tab.changeListener.onTabScrolled(((Integer)paramView.getTag()).intValue());
  }
}
