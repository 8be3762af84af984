/*
 * Dialog button listener whose only action is to close the dialog the button belongs to, whichever
 * button was pressed.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MyGameViewManage manage;

  DismissDialogListener(MyGameViewManage myGameViewManage)
  {
    this.manage = myGameViewManage;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
