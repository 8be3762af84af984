/*
 * On each click, asks LocationCollector for one location with both flags true, passing a new
 * AccurateLocationCallback that reaches the activity through this listener.
 */
package com.quararex.location.test;

import android.view.View;

import com.quararex.location.LocationCollector;

final class AccurateLocationClickListener implements View.OnClickListener {
	AccurateLocationClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		LocationCollector.requestLocation(activity.getApplicationContext(),
				true, true, new AccurateLocationCallback(this));
	}
}
