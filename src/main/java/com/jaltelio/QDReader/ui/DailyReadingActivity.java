package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The day's recommended reading behind the shelf's notice banner: a web page with a close button.
 */
public class DailyReadingActivity extends BaseActivity {
    static final String DAILY_URL = "http://4.if.bookapp.example/DailyReading.htm";
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button closeButton = new Button(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new FinishClickListener(this));
        root.addView(closeButton, -2, -2);
        webView = new WebView(this);
        if (application != null && application.userAgent != null) {
            webView.getSettings().setUserAgentString(application.userAgent);
        }
        root.addView(webView, -1, -1);
        setContentView(root);
        String url = getIntent().getStringExtra("Url");
        webView.loadUrl(url != null && url.length() > 0 ? url : DAILY_URL);
    }
}
