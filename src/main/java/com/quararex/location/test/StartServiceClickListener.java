/*
 * Starts LocationService with an explicit intent. The first start runs onCreate, which initializes
 * LocationCollector, and the action set here matches neither branch in onStartCommand.
 */
package com.quararex.location.test;

import android.content.Intent;
import android.view.View;

final class StartServiceClickListener  implements View.OnClickListener {
	StartServiceClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("location_service_start");
		intent.setClass(activity.getApplicationContext(),
				LocationService.class);
		activity.getApplicationContext().startService(intent);
	}
}
