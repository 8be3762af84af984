/*
 * On any click in the dialog it is attached to, stores "0" under the SettingShowCopyright key in
 * the data store given at construction; the button index is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class CopyrightClickListener
  implements DialogInterface.OnClickListener
{
  private final DataStore dataStore;

  CopyrightClickListener(DataStore paramDataStore)
  {
    this.dataStore = paramDataStore;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SettingsStore.putString(this.dataStore, "SettingShowCopyright", "0");
  }
}
