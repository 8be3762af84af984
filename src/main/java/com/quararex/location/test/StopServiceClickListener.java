/*
 * Stops LocationService by class, which triggers its onDestroy and LocationCollector.stop. The
 * intent needs no action because stopService matches by component.
 */
package com.quararex.location.test;

import android.content.Intent;
import android.view.View;

final class StopServiceClickListener implements View.OnClickListener {
	StopServiceClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				LocationService.class);
		activity.getApplicationContext().stopService(intent);
	}
}
