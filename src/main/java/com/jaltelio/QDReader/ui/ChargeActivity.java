package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A charge page in a WebView (extra "url"). sms: links open the messaging app; every other link
 * stays in the page, with a loading spinner while it loads.
 */
public class ChargeActivity extends BaseActivity {
    WebView webView;
    View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, -1, -1);
        ProgressBar spinner = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER);
        root.addView(spinner, params);
        loadingView = spinner;
        setContentView(root);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (application != null && application.userAgent != null) {
            webSettings.setUserAgentString(application.userAgent);
        }
        webView.setWebViewClient(new ChargeWebViewClient(this));
        webView.setWebChromeClient(new ChargeChromeClient(this));
        String url = getIntent().getStringExtra("url");
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * "sms:<number>?body=<text>" opens the messaging app with the number and text filled in.
     */
    static void openSmsApp(ChargeActivity activity, String url) {
        String target = url.substring("sms:".length());
        String body = null;
        int query = target.indexOf('?');
        if (query >= 0) {
            Uri parsed = Uri.parse("sms://x/?" + target.substring(query + 1));
            body = parsed.getQueryParameter("body");
            target = target.substring(0, query);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + target));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(activity, "无法打开短信", 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
