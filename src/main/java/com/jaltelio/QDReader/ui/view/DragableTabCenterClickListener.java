/*
 * Forwards a title click to the DragableTabCenter's change listener as onTabScrolled; each clicked
 * view must carry an Integer tag holding its index.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class DragableTabCenterClickListener
  implements View.OnClickListener
{
  final DragableTabCenter tabCenter;

  DragableTabCenterClickListener(DragableTabCenter paramDragableTabCenter)
  {
    this.tabCenter = paramDragableTabCenter;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.tabCenter.changeListener.onTabScrolled(((Integer)paramView.getTag()).intValue());
  }
}
