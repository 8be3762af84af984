/*
 * On click, reads the last location from LocationCollector synchronously on the UI thread and
 * toasts its latitude, longitude and accuracy, or "addr is null" when there is none.
 */
package com.quararex.location.test;

import android.view.View;
import android.widget.Toast;

import com.quararex.location.LocationCollector;
import com.quararex.location.LocationInfo.AddressResult;

final class ShowAddressClickListener implements View.OnClickListener {
	ShowAddressClickListener(final LocationActivity activity) {
		this.activity = activity;
	}

	final LocationActivity activity;

	@Override
	public final void onClick(View view) {
		AddressResult addr = LocationCollector.getLastLocation(activity
				.getApplicationContext());

		// When getLastLocation returns null, this branch keeps the concatenation below from
		// dereferencing it.
		if (addr == null) {
			Toast.makeText(activity.getApplicationContext(), "addr is null",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					"addr ,lat : " + addr.latitude + ", lng : " + addr.longitude
							+ ", acc : " + addr.accuracy, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
