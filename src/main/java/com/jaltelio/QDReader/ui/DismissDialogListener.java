/*
 * Dialog button handler that closes whichever dialog was clicked by passing it to
 * DialogUtil.dismiss; the button index is ignored, so every button behaves the same.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final SettingDialogHost host;

  DismissDialogListener(SettingDialogHost paramSettingDialogHost)
  {
    this.host = paramSettingDialogHost;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    DialogUtil.dismiss(paramDialogInterface);
  }
}
