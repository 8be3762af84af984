/*
 * Starts continuous collection through LocationCollector with the clicked view's context, routing
 * results to a new ConvertLocationCallback that uses this listener's activity.
 */
package com.quararex.location.test;

import android.view.View;

import com.quararex.location.LocationCollector;

final class RegisterCallbackClickListener implements View.OnClickListener {
	RegisterCallbackClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View v) {

		LocationCollector.startCollect(v.getContext(),
				new ConvertLocationCallback(this));
	}

}
