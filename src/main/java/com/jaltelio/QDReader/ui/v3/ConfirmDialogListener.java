/*
 * Dialog button listener that shows the stored message through the activity's toastHelper when
 * pressed. It does so only while the activity reached via MessageDialogRunnable is not finishing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;


final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{

    ConfirmDialogListener(MessageDialogRunnable owner, String message){
        this.owner = owner;
        this.message = message;
    }
    
    private final 	String message;
    final			MessageDialogRunnable owner;
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(!MessageDialogRunnable.getActivity(owner).isFinishing())
            MessageDialogRunnable.getActivity(owner).toastHelper.show(MessageDialogRunnable.getActivity(owner), message, 1);
    }
}
