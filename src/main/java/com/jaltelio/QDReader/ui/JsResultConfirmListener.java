/*
 * Confirms the pending JavaScript dialog result whenever the button is clicked, whatever the
 * button index, so the page's script receives a positive answer and resumes.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ChargeChromeClient owner;

    private final JsResult result;

    JsResultConfirmListener(ChargeChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        result.confirm();
    }
}
