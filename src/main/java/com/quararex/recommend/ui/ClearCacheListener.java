/*
 * On a click, deletes each direct entry of the test activity's cache directory; delete results are
 * ignored, and nested contents are not walked.
 */
package com.quararex.recommend.ui;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

final class ClearCacheListener implements OnClickListener {
	final TestActivity activity;

	ClearCacheListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		File dir = activity.getCacheDir();
		for (File f : dir.listFiles()) {
			f.delete();
		}
	}
}
