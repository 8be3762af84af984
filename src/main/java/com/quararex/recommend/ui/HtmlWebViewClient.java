/*
 * Keeps link navigation inside the same WebView and sends load errors down the HTML screen's
 * failure path.
 */
package com.quararex.recommend.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.recommend.ClickStats;

public final class HtmlWebViewClient extends WebViewClient {
    final HtmlBaseActivity activity;

    protected HtmlWebViewClient(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the URL in this view and returns true so that the system does not handle the
        // navigation itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Clearing the flag first makes the code-3 message below show the failure layout; removing
        // the timeout task then stops a second code-3 message.
        activity.pageLoaded = false;
        String text = "onReceivedError:errorCode," + errorCode + " description:"
                + description + " failingUrl:" + failingUrl;
        Log.d("Rmd2.3h", text);
        activity.handler.sendEmptyMessage(3);
        activity.handler.removeCallbacks(activity.timeoutTask);
        ClickStats.report("open_listFailed");
    }

}
