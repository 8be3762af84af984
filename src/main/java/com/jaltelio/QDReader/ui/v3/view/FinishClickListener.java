package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

    /**
     * Default Constructor
     * @param messageDialogRunnable
     *            the value for messageDialogRunnable
     */
    FinishClickListener(MessageDialogRunnable messageDialogRunnable) {

        this.dialogOwner = messageDialogRunnable;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessageDialogRunnable.getOwner(dialogOwner).activity.finish();
    }

    /** The {@link MessageDialogRunnable} which is the owner of this listener. */
    final MessageDialogRunnable dialogOwner;

}
