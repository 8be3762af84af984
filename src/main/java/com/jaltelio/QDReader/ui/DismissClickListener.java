/*
 * Dialog button listener that, whichever button was pressed, hides the menu view of the menu
 * returned for its host.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final SettingDialogHost host;

    DismissClickListener(SettingDialogHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingDialogHost.getMenu(host).menuView.setVisible(false);
    }
}
