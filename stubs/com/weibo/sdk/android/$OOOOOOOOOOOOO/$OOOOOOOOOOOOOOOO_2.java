// Stand-in for the Sina Weibo SDK's single-sign-on handler (com.weibo.sdk.android.$OOOOOOOOOOOOO,
// obfuscated). The real one hands sign-in to the Weibo app or its web page; neither can be had, so
// authorizing answers as a user who did not sign in. A result that does come back is read as the
// SDK reads it.
package com.weibo.sdk.android.$OOOOOOOOOOOOO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.$000000000000000000000;
import com.weibo.sdk.android.WeiboAuthListener;

public final class $OOOOOOOOOOOOOOOO_2 {
	/** The request code the SDK starts its sign-in screen with. */
	static final int REQUEST_CODE_SSO = 32973;

	private final Activity activity;
	private final $000000000000000000000 weibo;
	private WeiboAuthListener listener;

	public $OOOOOOOOOOOOOOOO_2(Activity activity, $000000000000000000000 weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/** Starts sign-in. With no Weibo app and no sign-in page, the user is not signed in. */
	public void $OOOOOOOOOOOOOOOO(WeiboAuthListener listener) {
		this.listener = listener;
		Log.i("WeiboSso", activity.getPackageName() + ": no sign-in for app key " + weibo.appKey);
		listener.onCancel();
	}

	/** Reads the sign-in screen's result, as the activity's onActivityResult passes it on. */
	public void $OOOOOOOOOOOOOOOO(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO || listener == null) {
			return;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_OK && token != null && token.length() > 0) {
			Bundle values = new Bundle();
			values.putString("access_token", token);
			values.putString("expires_in", data.getStringExtra("expires_in"));
			values.putString("uid", data.getStringExtra("uid"));
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}
}
