/*
 * Handles the charge page's navigation inside its own WebView and drives the activity's loading
 * indicator. The indicator is shown when a page starts and hidden when it finishes, so it tracks
 * every page load, including redirects.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChargeWebViewClient extends WebViewClient {
    final ChargeActivity activity;

    ChargeWebViewClient(ChargeActivity activity) {
super();
    this.activity = activity;
    }

    // sms: links go to the activity, everything else stays in this WebView
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("sms:")) {
            ChargeActivity.openSmsApp(activity, url);
        } else {
            view.loadUrl(url);
        }

        // Returning true in both branches tells the WebView the load was handled here, so non-sms
        // URLs are loaded only through the explicit loadUrl call above.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingView.setVisibility(View.VISIBLE);
    }
}
