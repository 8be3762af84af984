/*
 * Dismisses the dialog supplied at construction when the operation completes; a null dialog makes
 * the callback do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;

final class DismissDialogCallback implements CompletionCallback {
    final BuyActivity activity;

    private final Dialog dialog;

    DismissDialogCallback(BuyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
