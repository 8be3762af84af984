/*
 * Stores a check box's state as the "SettingAutoDownloadBookMark" setting, writing "1" when it is
 * checked and "0" when it is cleared. The settings store is reached through the data access of the
 * activity that owns the host dialog, which is looked up again on every change.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class AutoDownloadCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingDialogHost host;

  AutoDownloadCheckListener(SettingDialogHost paramSettingDialogHost)
  {
    this.host = paramSettingDialogHost;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
      SettingsStore.putString(SettingDialogHost.getOwner(this.host).activity.getDataAccess(), "SettingAutoDownloadBookMark", "1");
    else
      SettingsStore.putString(SettingDialogHost.getOwner(this.host).activity.getDataAccess(), "SettingAutoDownloadBookMark", "0");
  }
}
