package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

/**
 * "取消" of the plugin dialog: closes it; the plugin stays as it is.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
