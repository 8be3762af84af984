// Stand-in for the Sina Weibo SDK's sign-in listener (com.weibo.sdk.android): told whether the
// user authorized the app, with the token values when so.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** Authorized: values hold access_token, expires_in (seconds) and uid. */
	void onComplete(Bundle values);

	/** Not authorized. */
	void onCancel();
}
