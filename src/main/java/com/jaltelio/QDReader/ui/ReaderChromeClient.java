package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page load progress in the reader's progress bar.
 */
final class ReaderChromeClient extends WebChromeClient {
    final HtmlReadActivity activity;
    private final Context context;

    ReaderChromeClient(Context context, HtmlReadActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && context instanceof HtmlReadActivity) {
            ((HtmlReadActivity) context).setTitle(title);
        }
    }
}
