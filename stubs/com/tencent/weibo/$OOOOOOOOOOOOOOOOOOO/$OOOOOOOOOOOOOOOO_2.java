// Stand-in for the Tencent Weibo SDK's OAuth 2 holder (com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO,
// obfuscated): the app's client id and redirect address, and what an authorization returned.
// Its authorize page lives on the SDK's server, which can't be had.
package com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO;

import android.net.Uri;

import java.io.Serializable;

public final class $OOOOOOOOOOOOOOOO_2 implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String AUTHORIZE_URL = "http://open.tencentweibo.example/cgi-bin/oauth2/authorize";

	private final String clientId;
	private final String redirectUri;
	private String accessToken = "";
	private String openId = "";
	private long expiresIn;
	/** 0 authorized, 1 not yet asked, 2 refused or malformed answer. */
	private int status = 1;

	public $OOOOOOOOOOOOOOOO_2(String clientId, String redirectUri) {
		this.clientId = clientId;
		this.redirectUri = redirectUri;
	}

	/** The authorization status: 0 when the last answer authorized the app. */
	public int $$OOOOOOOOOOOO() {
		return status;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	/** Seconds the token stays valid from when it was given. */
	public long getExpiresIn() {
		return expiresIn;
	}

	/** The page that asks the user to authorize the app (implicit grant). */
	public String getAuthorizeUrl() {
		return AUTHORIZE_URL + "?client_id=" + Uri.encode(clientId) + "&response_type=token&redirect_uri="
				+ Uri.encode(redirectUri);
	}

	/**
	 * Reads the redirect's fragment, "access_token=..&expires_in=..&openid=..": a token makes the
	 * status 0, anything else 2.
	 */
	public void parseAuthorizeResult(String fragment) {
		Uri parsed = Uri.parse("http://result/?" + (fragment == null ? "" : fragment));
		String token = parsed.getQueryParameter("access_token");
		if (token == null || token.length() == 0) {
			status = 2;
			return;
		}
		accessToken = token;
		String openid = parsed.getQueryParameter("openid");
		openId = openid == null ? "" : openid;
		try {
			String expires = parsed.getQueryParameter("expires_in");
			expiresIn = expires == null ? 0L : Long.parseLong(expires);
		} catch (NumberFormatException e) {
			expiresIn = 0L;
		}
		status = 0;
	}

	/** Takes back a token kept from an earlier authorization. */
	public void restore(String accessToken, long expiresIn) {
		this.accessToken = accessToken == null ? "" : accessToken;
		this.expiresIn = expiresIn;
		this.status = this.accessToken.length() > 0 ? 0 : 1;
	}
}
