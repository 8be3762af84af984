/*
 * Handles the confirm button of the buy-chapter dialog. A user who is not logged in gets the login
 * prompt. A logged-in user whose activity has needCharge set is sent to ChargeMainActivity with
 * Source "BuyChapter".
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.core.SessionHelper;

final class ChargeLoginClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogRunnable activity;
    private final String key;

    ChargeLoginClickListener(ConfirmDialogRunnable activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every step reaches the owning activity through ConfirmDialogRunnable.getActivity.
        if (!SessionHelper.isLoggedIn(ConfirmDialogRunnable.getActivity(activity))) {
            ConfirmDialogRunnable.getActivity(activity).promptLogin();
            return;
        }
        // A logged-in user with needCharge false gets no action from this click.
        if (ConfirmDialogRunnable.getActivity(activity).needCharge) {
            Intent intent = new Intent(ConfirmDialogRunnable.getActivity(activity), ChargeMainActivity.class);
            intent.putExtra("Source", "BuyChapter");
            if (ConfirmDialogRunnable.getActivity(activity).app.isMmMarketChannel()) {
                // The type extra (999, the mobile-market charge) is present only on the MM market channel.
                intent.putExtra("type", 999);
            }
            ConfirmDialogRunnable.getActivity(activity).startActivity(intent);
        }
    }
}
