/*
 * View click handler that passes every click to the controller's dismissMenu, so the view it is
 * attached to closes the menu.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class MenuClickListener
  implements View.OnClickListener
{
  final ReadMenuController controller;

  MenuClickListener(ReadMenuController paramReadMenuController)
  {
    this.controller = paramReadMenuController;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.controller.dismissMenu();
  }
}
