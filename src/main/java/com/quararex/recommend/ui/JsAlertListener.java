/*
 * Alert dialog button handler that confirms the stored JsResult, so the page script waiting on
 * alert() resumes.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

final class JsAlertListener implements OnClickListener {
	final HtmlChromeClient outer;
	final JsResult result;

	JsAlertListener(HtmlChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
