/*
 * Saves the auto-download-next-chapter setting through the MoreActivity's data access each time
 * its checkbox is toggled.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class AutoDownloadCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MoreActivity activity;

  AutoDownloadCheckListener(MoreActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The value is stored as the string "1" when checked and "0" when unchecked.
    this.activity.getDataAccess().saveLabel("SettingAutoDownloadNextChapter", isChecked ? "1" : "0");
  }
}
