/*
 * Restyles the DragableTabCenter titles on selection: the chosen one is disabled, made white and
 * scrolled to the middle, and the others are re-enabled in light gray. Scroll events are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class DragableTabCenterListener
  implements OnTabChangeListener
{
  final DragableTabCenter tabCenter;

  DragableTabCenterListener(DragableTabCenter paramDragableTabCenter)
  {
    this.tabCenter = paramDragableTabCenter;
  }

  @Override
  public final void onTabSelected(int index)
  {
    for (int i = 0; i < this.tabCenter.tabContainer.getChildCount(); i++)
    {
      TextView localTextView = (TextView)this.tabCenter.tabContainer.getChildAt(i);
      if (i == index)
      {
        localTextView.setEnabled(false);
        localTextView.setTextColor(-1);
        // Centering offset: a 400 px tab center and a 100 px title give j = 150, so scrolling to
        // left - 150 places the title mid-view.
        int j = (this.tabCenter.getWidth() - localTextView.getWidth()) / 2;
        this.tabCenter.scrollView.smoothScrollTo(localTextView.getLeft() - j, 0);
      }
      else
      {
        localTextView.setEnabled(true);
        localTextView.setTextColor(-3355444);
      }
    }
    if (this.tabCenter.callback != null);
  }

  @Override
  public final void onTabScrolled(int index)
  {
  }
}
