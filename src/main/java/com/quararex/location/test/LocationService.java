/*
 * Unbound service that initializes LocationCollector in onCreate and stops it in onDestroy. Start
 * intents are dispatched by action: one flushes pending locations and another uploads. Any other
 * action, such as the start button's, only keeps the service running.
 */
package com.quararex.location.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quararex.location.LocationCollector;
import com.quararex.location.util.Logger;

public class LocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("LocationService", " collect service start...");
		LocationCollector.init(getApplicationContext(),"ceshi", "10002", "YOUR_APP_KEY","110");
	}

	@Override
	public void onDestroy() {
		// The collector is stopped before the framework teardown in super.onDestroy.
		LocationCollector.stop();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent or action throws inside this try and is only logged, so the default
			// start mode is still returned.
			if (intent.getAction().equals("location_service_print")) {
				LocationCollector.flushPendingLocations();
			} else if (intent.getAction().equals("location_upload_log")) {
				LocationCollector.upload(getApplicationContext());
			}
		} catch (Exception e) {
			Logger.logThrowable("LocationService", e);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
