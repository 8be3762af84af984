/*
 * Confirms the update notice. With a dialog given, it saves "SettingNoticeUpdate" as "0" when the
 * check box is ticked and "1" otherwise, then closes the dialog. The notice is then shown through
 * the panel's noticeView if the host is showing, or else through the panel's showNotice.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DialogUtil;

final class NoticeConfirmListener
  implements DialogInterface.OnClickListener
{
  final ReadMenuController controller;
  private final CheckBox checkBox;

  NoticeConfirmListener(ReadMenuController paramReadMenuController, CheckBox paramCheckBox)
  {
    this.controller = paramReadMenuController;
    this.checkBox = paramCheckBox;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // A null dialog skips saving and dismissal but still shows the notice.
    if (paramDialogInterface != null)
    {
      String str = "1";
      if (this.checkBox.isChecked())
        str = "0";
      SettingsStore.putString(this.controller.activity.getDataAccess(), "SettingNoticeUpdate", str);
      DialogUtil.dismiss(paramDialogInterface);
    }
    if (this.controller.host.isHostShowing())
    {
      this.controller.panel.noticeView.show();
      return;
    }
    this.controller.panel.showNotice();
  }
}
