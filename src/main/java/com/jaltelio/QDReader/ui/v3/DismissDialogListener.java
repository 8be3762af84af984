/*
 * Dialog button listener that dismisses the clicked dialog, whichever button was pressed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener(AlertDialogTask owner){
        this.owner = owner;
    }
    final AlertDialogTask owner;
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
