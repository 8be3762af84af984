/*
 * Dialog button listener with an empty onClick, for a button that needs a listener but has no
 * action of its own.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogRunnable activity;

    NoOpDialogClickListener(ConfirmDialogRunnable activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
