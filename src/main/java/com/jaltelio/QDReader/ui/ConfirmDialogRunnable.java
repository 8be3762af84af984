/*
 * Shows a confirmation dialog carrying the stored message. Confirm hands this runnable and the
 * message to ChargeLoginClickListener, and cancel uses NoOpDialogClickListener. The static
 * getActivity accessor lets those listeners reach the activity through the runnable.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;

final class ConfirmDialogRunnable implements Runnable {
    final BuyChapterActivity activity;

    private final String message;

    ConfirmDialogRunnable(BuyChapterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    static BuyChapterActivity getActivity(ConfirmDialogRunnable runnable) {
        return runnable.activity;
    }

    @Override
    public final void run() {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new ChargeLoginClickListener(this, message));
            builder.setNegativeButton("取消", new NoOpDialogClickListener(this));

            builder.show();
        }
    }
}
