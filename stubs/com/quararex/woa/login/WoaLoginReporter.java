// Stand-in for the carrier's one-tap ("woa") login SDK's result reporter,
// com.quararex.woa.login.WoaLoginReporter: the SDK sent each sign-in result to the carrier's
// server, which can't be had. The stand-in only logs the report.
package com.quararex.woa.login;

import android.content.Context;
import android.util.Log;

public final class WoaLoginReporter {

	private WoaLoginReporter() {
	}

	/** Reports one sign-in result: success, the carrier's result code and its token (or null). */
	public static void reportResult(Context context, boolean success, int resultCode, String token) {
		Log.i("WoaLogin", context.getPackageName() + " login " + (success ? "ok" : "failed") + " code="
				+ resultCode + (token == null ? " without token" : " with token"));
	}
}
