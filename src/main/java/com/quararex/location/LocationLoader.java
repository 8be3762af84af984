/*
 * Runs the same start/stop cycle as CustomLocationProvider but with LocationLoadTask, using the
 * cache from LocationCache.getInstance at construction. The package-level static accessors let the
 * task read the context, cache and callback, and clear the loading flag once a location is
 * delivered.
 */
package com.quararex.location;

import android.content.Context;

import com.quararex.location.LocationCache;
import com.quararex.location.CallbackSetter;
import com.quararex.location.util.Logger;

public class LocationLoader {

	private LocationCache locationCache;

	private static final String TAG = LocationLoader.class.getSimpleName();

	private Context context;

	private LocationLoadTask loadTask;
	
	private CallbackSetter callback;
	
	private boolean loading;

	/**
	 * Always returns false; its only effect is clearing the flag so the next start can launch a
	 * new task.
	 */
	static boolean resetLoading(LocationLoader loader) {
		loader.loading = false;
		return false;
	}

	static CallbackSetter getCallback(LocationLoader loader) {
		return loader.callback;
	}

	static LocationCache getLocationCache(LocationLoader loader) {
		return loader.locationCache;
	}

	static String getTag() {
		return TAG;
	}

	static Context getContext(LocationLoader loader) {
		return loader.context;
	}

	public LocationLoader(Context context) {
		this.context = context;
		locationCache = LocationCache.getInstance(context);
	}

	public final void start(CallbackSetter callback) {
		if (callback != null) {
			Logger.info(TAG, "Custom Location location start....");
			this.callback=callback;
			// While a load is pending, repeated starts only swap the callback, so the result goes
			// to the most recent one.
			if(!loading){
				loading=true;
				loadTask=new LocationLoadTask(this);
				loadTask.execute();
			}
		}
	}

	public final void stop() {
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask=null;
		}
		callback=null;
		// Resetting the flag lets the next start create a new task even though the cancelled one
		// never cleared it.
		loading=false;
	}

}
