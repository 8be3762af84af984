/*
 * Default negative-button listener that DialogHelper installs; a click runs no code of its own,
 * and it only keeps the helper.
 */
package com.quararex.recommend;

import android.content.DialogInterface;

/**
 * Cancel Listener.
 * 
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final DialogHelper dialogHelper;

    CancelListener(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
