package com.jaltelio.QDReader.tencentweibo;

import com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2;

/**
 * The app's Tencent Weibo registration: its client id and the address the authorize page returns
 * to. init makes the OAuth holder that sign-in starts from.
 */
public final class WeiboConfig {
	static final String CLIENT_ID = "YOUR_TENCENT_APP_KEY";
	static final String REDIRECT_URI = "http://redirect.example";

	private static WeiboConfig instance;
	private $OOOOOOOOOOOOOOOO_2 oauth;

	private WeiboConfig() {
	}

	public static synchronized WeiboConfig getInstance() {
		if (instance == null) {
			instance = new WeiboConfig();
		}
		return instance;
	}

	/** Makes a fresh, not yet authorized OAuth holder for this app. */
	public void init() {
		oauth = new $OOOOOOOOOOOOOOOO_2(CLIENT_ID, REDIRECT_URI);
	}

	/** The holder init made, making it first when init was not called. */
	public $OOOOOOOOOOOOOOOO_2 getOAuth() {
		if (oauth == null) {
			init();
		}
		return oauth;
	}
}
