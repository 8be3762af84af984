package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the book's pages inside the reader and shows the loading indicator while one loads.
 */
final class ReaderWebClient extends WebViewClient {
    final HtmlReadActivity activity;

    ReaderWebClient(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.pageReady = false;
        activity.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pageReady = true;
        activity.loadingIndicator.setVisibility(View.GONE);
    }
}
