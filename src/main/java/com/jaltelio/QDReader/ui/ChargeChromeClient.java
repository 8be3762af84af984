package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the charge page's JavaScript alerts as dialogs; the page waits until the dialog is
 * confirmed (or cancelled).
 */
final class ChargeChromeClient extends WebChromeClient {
    final ChargeActivity activity;

    ChargeChromeClient(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (activity.isFinishing()) {
            result.cancel();
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new JsResultConfirmListener(this, result))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        return true;
    }
}
