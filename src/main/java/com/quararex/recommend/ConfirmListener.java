/*
 * Default positive-button listener that DialogHelper uses when show gets null; its click handler
 * does nothing beyond holding the helper.
 */
package com.quararex.recommend;

import android.content.DialogInterface;

/**
 * Confirm Listener.
 * 
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
    final DialogHelper dialogHelper;

    ConfirmListener(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
