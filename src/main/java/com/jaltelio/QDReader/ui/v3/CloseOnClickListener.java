/*
 * Click handler that closes the owning WanBenDescriptionActivity by calling finish on it whenever
 * the attached view is tapped.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	
	final WanBenDescriptionActivity activity;
	
	CloseOnClickListener(WanBenDescriptionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
