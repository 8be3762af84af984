/*
 * Runs a time-limited network location request and reuses the last result until a location change
 * is reported. getLocation either answers at once from lastResult or asks the network provider for
 * updates and starts a 5000 ms ExpireTask timer. startAddressLookup turns a Location into a
 * LocationInfo, fills it from stored and cell data, and runs an AddressLookupTask that reports to
 * the callback saved by getLocation. All state is static and shared by every caller. stop removes
 * the change listener, cancels the lookup and ends updates.
 */
package com.quararex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.quararex.location.LocationCallback;
import com.quararex.location.Action;
import com.quararex.location.LocationInfo;
import com.quararex.location.LocationResult;
import com.quararex.location.util.Logger;

import java.util.Timer;

public final class AddressManager {

	private static Context appContext;

	private static LocationManager locationManager;
	private static LocationListener locationListener;

	/**
	 * Registered with GpsCollector at most once by checkLocationChange; its run sets cacheInvalid
	 * back to true.
	 */
	private static Action changeListener;

	private static boolean locationActive;

	/**
	 * Set by getLocation to block overlapping requests. stopLocating does not reset it; only
	 * clearLocating does.
	 */
	private static boolean locating;

	private static Timer expireTimer;

	private static LocationCallback locationCallback;

	private static LocationResult lastResult;

	private static Handler handler;

	/**
	 * Starts true so the first getLocation always starts a fresh request instead of serving
	 * lastResult.
	 */
	private static boolean cacheInvalid = true;

	static void onExpire() {
		stopLocating();
	}

	static boolean clearLocating() {
		// Returns the value just assigned, so this always returns false.
		return locating = false;
	}

	static boolean isLocationActive() {
		return locationActive;
	}

	static Handler getHandler() {
		return handler;
	}

	static boolean invalidateCache() {
		return cacheInvalid = true;
	}

	private static AddressLookupTask lookupTask;

	static LocationResult setLastResult(LocationResult result) {
		return lastResult = result;
	}

	/**
	 * Uses the appContext and locationCallback captured by the most recent getLocation, so it
	 * depends on getLocation having run first.
	 */
	static void startAddressLookup(Location location) {
		Logger.debug("AddressManager", "start package location info..."
				+ location);
		try {
			final LocationInfo info = new LocationInfo(location);
			LocationStore.fill(appContext, info);
			CellInfoFactory.fill(appContext, info);

			Logger.debug("AddressManager", "startTask....");
			// A lookup still in flight is cancelled so that only the newest location reaches the
			// callback.
			if (lookupTask != null) {
				lookupTask.cancel(true);
				lookupTask = null;
			}
			lookupTask = new AddressLookupTask(appContext, locationCallback,
					info);
			lookupTask.execute();

		} catch (final Exception e) {
			Logger.logThrowable("AddressManager", e);
		}
	}

	static void checkLocationChange() {
		// Marks lastResult usable until LocationChangedListener calls invalidateCache.
		cacheInvalid = false;

		if (changeListener == null) {
			Logger.info("AddressManager",
					"start to check location change ....");
			changeListener = new LocationChangedListener();
			GpsCollector.getInstance(appContext).addListener(changeListener);
		}
	}

	public static void getLocation(final Context context,
			final LocationCallback callback) {
		if (context == null || callback == null) {
			return;
		}

		// Serve the last result while no location change has been reported
		if (lastResult != null && cacheInvalid == false) {
			callback.onLocation(lastResult);
			return;
		}

		// A second caller arriving while a request runs is dropped, and its callback is not stored
		// or called.
		if (locating) {
			return;
		}
		locating = true;

		appContext = context;
		locationCallback = callback;

		Logger.debug("AddressManager", "startGetLocation....");
		try {
			locationActive = true;

			Logger.debug("AddressManager", "scheduleStopLocating....");
			if (expireTimer != null) {
				expireTimer.cancel();
				expireTimer = null;
			}
			expireTimer = new Timer();
			// After 5000 ms the ExpireTask fires, bounding how long updates stay requested.
			expireTimer.schedule(new ExpireTask(), 5000);

			locationManager = (LocationManager) appContext
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {

				if (handler == null) {
					handler = new Handler(new HandlerCallback());
				}

				if (locationListener == null) {
					locationListener = new LocationUpdateListener();
				}

				// Asks for network fixes every 2000 ms with a minimum distance of 0, so every fix
				// is delivered.
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 2000l, 0,
						locationListener);

			}
		} catch (final Exception e) {
			Logger.logThrowable("AddressManager", e);
		}
	}

	private static void stopLocating() {
		Logger.debug("AddressManager", "stopLocating....");
		locationActive = false;

		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}

		if (expireTimer != null) {
			expireTimer.cancel();
			expireTimer = null;
		}
	}

	public static void stop() {
		if (changeListener != null) {
			GpsCollector.getInstance(appContext).removeListener(changeListener);
			changeListener = null;
			// Without the listener no change can be reported, so the next getLocation must not
			// trust lastResult.
			cacheInvalid = true;
		}
		if (lookupTask != null) {
			lookupTask.cancel(true);
			lookupTask = null;
		}
		stopLocating();
	}
}
