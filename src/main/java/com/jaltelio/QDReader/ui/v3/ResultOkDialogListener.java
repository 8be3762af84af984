/*
 * Handles the dialog's positive button: it dismisses the dialog, then finishes the activity with
 * result code -1, which is Activity.RESULT_OK.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ResultOkDialogListener
  implements DialogInterface.OnClickListener
{
  final AlertDialogTask host;

  ResultOkDialogListener(AlertDialogTask host) {
    this.host = host;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    AlertDialogTask.getActivity(this.host).setResult(-1);
    AlertDialogTask.getActivity(this.host).finish();
  }
}
