package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2;

/**
 * Tencent Weibo's authorize page. The OAuth holder comes in extra "oauth"; when the page sends
 * the browser to the holder's redirect address, the answer in its fragment is read into the holder,
 * which goes back in extra "oauth" with result code 2. Back leaves without an answer.
 */
public class OAuthV2AuthorizeWebView extends Activity {
	/** The result code of an answered authorization. */
	public static final int RESULT_CODE = 2;

	private $OOOOOOOOOOOOOOOO_2 oauth;
	private boolean answered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oauth = ($OOOOOOOOOOOOOOOO_2) getIntent().getSerializableExtra("oauth");
		if (oauth == null) {
			oauth = WeiboConfig.getInstance().getOAuth();
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!handleRedirect(url)) {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(oauth.getAuthorizeUrl());
	}

	/** True when url is the redirect address, whose answer then ends the screen. */
	final boolean handleRedirect(String url) {
		if (answered || url == null || !url.startsWith(oauth.getRedirectUri())) {
			return false;
		}
		answered = true;
		oauth.parseAuthorizeResult(Uri.parse(url).getFragment());
		Intent result = new Intent();
		result.putExtra("oauth", oauth);
		setResult(RESULT_CODE, result);
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
