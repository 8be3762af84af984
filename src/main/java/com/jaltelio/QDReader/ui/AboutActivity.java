package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The about screen: version, channel and a link whose page opens in a dialog.
 */
public class AboutActivity extends BaseActivity {
    static final String ABOUT_URL = "http://4.if.bookapp.example/About.htm";
    TextView linkText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        TextView versionText = new TextView(this);
        versionText.setTextSize(18.0F);
        versionText.setText("版本: " + getVersionName() + (application != null && application.source != null ? "  (" + application.source + ")" : ""));
        root.addView(versionText);
        linkText = new TextView(this);
        linkText.setText(getUrl());
        linkText.setOnClickListener(new AboutClickListener(this));
        root.addView(linkText);
        setContentView(root);
    }

    /**
     * The about page, with the client's version so the page can show what is new in it.
     */
    final String getUrl() {
        return ABOUT_URL + "?ver=" + getVersionName();
    }

    /**
     * Shows url in a WebView dialog; cancelable says whether back or an outside tap closes it.
     */
    static void showDialog(Context context, String url, boolean cancelable) {
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        new AlertDialog.Builder(context)
                .setView(webView)
                .setCancelable(cancelable)
                .setPositiveButton("关闭", null)
                .show();
    }
}
