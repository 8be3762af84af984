/*
 * OK button handler for the confirm dialog; confirming the stored JsResult makes the page's
 * confirm() call return true.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

final class JsConfirmListener implements OnClickListener {
	final HtmlChromeClient activity;
	final JsResult result;

	JsConfirmListener(HtmlChromeClient activity, JsResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
