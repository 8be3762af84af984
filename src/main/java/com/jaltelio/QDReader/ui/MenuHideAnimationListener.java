/*
 * When the hide animation ends, the controller's menu layout, top bar, grid and bottom bar are all
 * set to GONE. If an action is pending, a DeferredRunnable is then posted to the controller's
 * handler, so it runs after this callback returns. The static getController lets that runnable
 * reach the controller.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.animation.Animation;

final class MenuHideAnimationListener
  implements Animation.AnimationListener
{
  final ReadMenuController controller;

  MenuHideAnimationListener(ReadMenuController paramReadMenuController)
  {
    this.controller = paramReadMenuController;
  }

  static ReadMenuController getController(MenuHideAnimationListener paramListener)
  {
    return paramListener.controller;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // 8 is View.GONE
    this.controller.menuLayout.setVisibility(View.GONE);
    this.controller.topBar.setVisibility(View.GONE);
    this.controller.menuGrid.setVisibility(View.GONE);
    this.controller.bottomBar.setVisibility(View.GONE);
    if (this.controller.pendingAction != null)
      this.controller.handler.post(new DeferredRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
