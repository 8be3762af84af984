/*
 * Passes a location result to LocationCollector.correctLocation on a background thread, then shows
 * the returned pair as "first,second" in a long toast on the UI thread.
 */
package com.quararex.location.test;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararex.location.LocationCollector;
import com.quararex.location.LocationInfo.AddressResult;
import com.quararex.location.util.Logger;

final class ConvertLocationTask extends AsyncTask<Void, Void, double[]> {
	
	private Context context;
	private AddressResult result;
	
	public ConvertLocationTask(Context context,AddressResult result) {
		this.context = context;
		this.result = result;
	}
	
	private double[] convertLocation() {
		double lat[] = null;
		// Any exception from converting the coordinates or from the correction call is logged and
		// leaves lat null, so onPostExecute shows nothing.
		try {
			lat = LocationCollector.correctLocation(context,
					Double.valueOf(result.latitude), Double.valueOf(result.longitude),
					"12");
		} catch (Exception e) {
			Logger.logThrowable("LocationActivity", e);
		}
		return lat;
	}

	@Override
	protected double[] doInBackground(Void... params) {
		return convertLocation();
	}

	@Override
	protected void onPostExecute(double latLng[]) {
		Logger.debug("LocationActivity", "onPostExecute....");
		// Only the first two elements are read, and a null array skips the toast entirely.
		if(latLng!=null){
			Toast.makeText(
					context,
					latLng[0] + "," + latLng[1],
					Toast.LENGTH_LONG).show();
		}
	}

	
}
