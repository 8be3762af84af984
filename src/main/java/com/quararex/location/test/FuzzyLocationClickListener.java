/*
 * On each click, asks LocationCollector for one location with both flags false, handing it a new
 * FuzzyLocationCallback tied to this listener's activity.
 */
package com.quararex.location.test;

import android.view.View;

import com.quararex.location.LocationCollector;

final class FuzzyLocationClickListener implements View.OnClickListener {
	FuzzyLocationClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		LocationCollector.requestLocation(activity.getApplicationContext(),
				false, false, new FuzzyLocationCallback(this));
	}
}
