/*
 * Receives the result of the location request started by FuzzyLocationClickListener, logs it, and
 * shows latitude, longitude and accuracy in a short toast, or "addr is null" when the result is
 * null.
 */
package com.quararex.location.test;

import android.widget.Toast;

import com.quararex.location.LocationCallback;
import com.quararex.location.LocationInfo.AddressResult;
import com.quararex.location.util.Logger;

final class FuzzyLocationCallback implements LocationCallback {

	final FuzzyLocationClickListener owner;

	FuzzyLocationCallback(final FuzzyLocationClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onLocation(AddressResult addr) {
		Logger.debug("LocationActivity", "fuzzy onReceiveAddress : " + addr);

		if (addr == null) {
			Toast.makeText(owner.activity.getApplicationContext(),
					"addr is null", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					owner.activity.getApplicationContext(),
					"addr ,lat : " + addr.latitude + ", lng : "
							+ addr.longitude + ", acc : " + addr.accuracy,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nothing is done when the request starts. Only the result is reported.
	 */
	@Override
	public void onStart() {
	}

}
