/*
 * Cancel button handler for the confirm dialog; cancelling the stored JsResult makes the page's
 * confirm() call return false.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

final class JsCancelListener implements OnClickListener {
	final HtmlChromeClient outer;
	final JsResult result;

	JsCancelListener(HtmlChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
