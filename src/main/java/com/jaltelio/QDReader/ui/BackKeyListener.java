/*
 * Consumes the Back key (key code 4) so it cannot dismiss the dialog; other keys pass through.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return paramInt == 4;
  }
}
