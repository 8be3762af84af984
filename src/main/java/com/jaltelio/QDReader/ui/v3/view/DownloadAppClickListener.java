/*
 * On click, opens CPAActivity from the outer view's activity and passes that view's reportKey as
 * the "Source" extra, so the started screen knows where it was opened from.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.cpa.CPAActivity;

final class DownloadAppClickListener implements View.OnClickListener {
	DownloadAppClickListener(DownLoadAppView downLoadAppView) {
		outer = downLoadAppView;
	}
	
	final DownLoadAppView outer;
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.outer.activity, CPAActivity.class);
		intent.putExtra("Source", this.outer.reportKey);
		this.outer.activity.startActivity(intent);
	}
}
