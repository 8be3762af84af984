/*
 * Popup window whose content view must be the ReadMenuController, since the constructor casts it.
 * A dismiss call goes to the controller's dismissMenu, and superDismiss does the real PopupWindow
 * dismissal. Both superDismiss and showAtLocation catch and print any exception.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class MenuPopupWindow extends PopupWindow
{
  ReadMenuController controller;

  public MenuPopupWindow(View paramView, int paramInt1, int paramInt2)
  {
    super(paramView, paramInt1, paramInt2);
    this.controller = ((ReadMenuController)paramView);
  }

  @Override
  public final void dismiss()
  {
    this.controller.dismissMenu();
  }

  @Override
  public final void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
      // onMenuShown runs only when showing did not throw.
      this.controller.onMenuShown();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public final void superDismiss()
  {
    try
    {
      super.dismiss();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
