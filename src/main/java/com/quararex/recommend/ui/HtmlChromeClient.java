/*
 * Replaces the WebView's JavaScript alert and confirm popups with native dialogs and raises the
 * app cache quota on request. Each dialog button passes the page's JsResult to a small listener
 * that confirms or cancels it, and the waiting script then resumes.
 */
package com.quararex.recommend.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public final class HtmlChromeClient extends WebChromeClient {
    final HtmlBaseActivity activity;

    protected HtmlChromeClient(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new JsAlertListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView that this client handles the alert, so only the dialog
        // button settles the result.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new JsConfirmListener(this, result));
        builder.setNeutralButton("取消", new JsCancelListener(this, result));
        // Because the dialog can't be cancelled, the back key can't close it while the result is
        // still unsettled.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage,
            long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the required size whatever the current quota is; for example, a 4 MB need
        // gives an 8 MB quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

}
