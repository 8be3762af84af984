/*
 * Timer task that hides the controller's panel when it fires, and does nothing if no panel is set
 * at that moment.
 */
package com.jaltelio.QDReader.ui;

import java.util.TimerTask;

final class AutoHideTask extends TimerTask
{
  final ReadMenuController controller;

  AutoHideTask(ReadMenuController paramReadMenuController)
  {
    this.controller = paramReadMenuController;
  }

  @Override
  public final void run()
  {
    if (this.controller.panel != null)
      this.controller.panel.hide();
  }
}
