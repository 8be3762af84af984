/*
 * Dialog click handler that closes the settings panel of the host's owner whichever button is
 * pressed; it does not dismiss the clicked dialog itself.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class HostConfirmListener
  implements DialogInterface.OnClickListener
{
  final SettingDialogHost host;

  HostConfirmListener(SettingDialogHost paramSettingDialogHost)
  {
    this.host = paramSettingDialogHost;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SettingDialogHost.getOwner(this.host).settingsPanel.dismiss();
  }
}
