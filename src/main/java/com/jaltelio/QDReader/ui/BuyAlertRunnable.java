package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a message of the buy screen. When stay is false the message ends the purchase, so
 * confirming it closes the screen.
 */
final class BuyAlertRunnable implements Runnable {
    final BuyActivity activity;
    private final String message;
    private final boolean stay;

    BuyAlertRunnable(BuyActivity activity, String message, boolean stay) {
        this.activity = activity;
        this.message = message;
        this.stay = stay;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingLayout.setVisibility(android.view.View.GONE);
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!stay) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
