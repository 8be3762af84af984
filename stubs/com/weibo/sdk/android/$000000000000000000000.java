// Stand-in for the Sina Weibo SDK's entry object (com.weibo.sdk.android, obfuscated name as the
// app calls it): the app's key and the redirect address its sign-in pages return to.
package com.weibo.sdk.android;

public final class $000000000000000000000 {
	private static $000000000000000000000 instance;

	public final String appKey;
	public final String redirectUrl;

	private $000000000000000000000(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	/** The SDK object for this app key; a later call with other values replaces it. */
	public static synchronized $000000000000000000000 $OOOOOOOOOOOOOOOO(String appKey, String redirectUrl) {
		if (instance == null || !instance.appKey.equals(appKey) || !instance.redirectUrl.equals(redirectUrl)) {
			instance = new $000000000000000000000(appKey, redirectUrl);
		}
		return instance;
	}
}
