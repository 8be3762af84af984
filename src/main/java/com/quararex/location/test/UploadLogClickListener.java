/*
 * Sends LocationService a start intent with the upload action, so onStartCommand calls
 * LocationCollector.upload. If the service is not running, it is created and initialized first.
 */
package com.quararex.location.test;

import android.content.Intent;
import android.view.View;

final class UploadLogClickListener implements View.OnClickListener {
	UploadLogClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction("location_upload_log");
		intent.setClass(activity.getApplicationContext(),
				LocationService.class);
		activity.getApplicationContext().startService(intent);
	}
}
