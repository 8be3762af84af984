/*
 * As a Runnable, shows BugMonthBagActivity an alert titled 提示 ("notice") with the given message
 * and a 确认 ("confirm") button. The message is also handed to the button's ConfirmDialogListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class MessageDialogRunnable implements Runnable {
    final BugMonthBagActivity activity;
    private final String message;

    MessageDialogRunnable(BugMonthBagActivity activity, String str) {
        this.activity = activity;
        this.message = str;
    }

    /**
     * Static accessor that lets code holding only the runnable reach the activity.
     */
    static BugMonthBagActivity getActivity(MessageDialogRunnable runnable) {
        return runnable.activity;
    }

    @Override
    public final void run() {
        // Nothing is shown once the activity is finishing, so no dialog is opened on a closing
        // window.
        if (!this.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(this.message);
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new ConfirmDialogListener(this, this.message));
            builder.show();
        }
    }
}
