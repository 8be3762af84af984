package com.jaltelio.QDReader.ui;

import android.webkit.JavascriptInterface;

/**
 * The "ChmPlugin" JavaScript object of the CHM reader's pages. Its calls arrive on a WebView
 * thread, so they are handed to the activity's handler.
 */
final class ChmPlugin {
    final HtmlReadActivity activity;

    ChmPlugin(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void AddBookMark(int scrollLeft, int scrollTop) {
        activity.handler.sendMessage(activity.handler.obtainMessage(3, scrollTop, 0));
    }

    @JavascriptInterface
    public final void SavePosition(int scrollLeft, int scrollTop) {
        activity.handler.sendMessage(activity.handler.obtainMessage(4, scrollLeft, scrollTop));
    }
}
