/*
 * Callback for the continuous collection started by RegisterCallbackClickListener: each location
 * shows its address in a long toast and starts a ConvertLocationTask on it, while onStart shows a
 * fixed long toast.
 */
package com.quararex.location.test;

import android.widget.Toast;

import com.quararex.location.LocationCallback;
import com.quararex.location.LocationInfo.AddressResult;

final class ConvertLocationCallback implements LocationCallback {
	final RegisterCallbackClickListener owner;

	ConvertLocationCallback(final RegisterCallbackClickListener owner) {
		this.owner = owner;
	}
	// 获取经纬度

	@Override
	public void onLocation(AddressResult result) {
		Toast.makeText(owner.activity.getApplicationContext(), result.address,
				Toast.LENGTH_LONG).show();
		ConvertLocationTask clt = new ConvertLocationTask(owner.activity
				.getApplicationContext(), result);
		// A new task is built for every result because an AsyncTask instance can be executed only
		// once.
		clt.execute();
	}
	@Override
	public void onStart() {
		Toast.makeText(owner.activity.getApplicationContext(),
				"定位失败！", Toast.LENGTH_LONG).show();

	}
}
