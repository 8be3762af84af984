/*
 * Background job that builds a LocationInfo from the loader's context via CellInfoFactory and
 * LocationStore. It then asks the loader's LocationCache for a matching cached location and hands
 * it to the loader's callback on the main thread. An exception from the cache lookup is logged and
 * yields null.
 */
package com.quararex.location;

import android.os.AsyncTask;

import com.quararex.location.CellInfoFactory;
import com.quararex.location.LocationStore;
import com.quararex.location.LocationInfo;
import com.quararex.location.util.Logger;

final class LocationLoadTask extends AsyncTask {

	private LocationLoader loader;

	public LocationLoadTask(LocationLoader loader) {
		this.loader = loader;
	}

	private LocationInfo loadLocation() {
		LocationInfo locationInfo = new LocationInfo(null);
		CellInfoFactory.fill(LocationLoader.getContext(loader), locationInfo);
		LocationStore.fill(LocationLoader.getContext(loader), locationInfo);
		LocationInfo loc = null;
		try {
			loc = LocationLoader.getLocationCache(loader).getCachedLocation(locationInfo);
		} catch (Exception e) {
			Logger.logThrowable(LocationLoader.getTag(), e);
		}
		return loc;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadLocation();
	}

	@Override
	protected final void onPostExecute(Object result) {
		LocationInfo locationInfo = (LocationInfo) result;
		Logger.debug(LocationLoader.getTag(), "onPostExecute...." + locationInfo);

		// Nothing is delivered for a null or failed result, and then the loader's loading flag
		// stays set, so later start calls launch no new task until stop is called.
		if (locationInfo != null&&!locationInfo.failed) {
			if(LocationLoader.getCallback(loader) != null){
				
				// The result is marked with state 3 before the callback sees it.
				locationInfo.state = 3;
				LocationLoader.getCallback(loader).onReceiveLocation(locationInfo);
				LocationLoader.resetLoading(loader);
			}
		}
	}

}
