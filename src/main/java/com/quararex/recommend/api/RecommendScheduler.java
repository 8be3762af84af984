package com.quararex.recommend.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quararex.location.LocationCollector;
import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.PermissionChecker;
import com.quararex.recommend.data.RecommendConfig;
import com.quararex.recommend.services.OnAlarmReceiver;
import com.quararex.recommend.services.RunningAppTracker;

public final class RecommendScheduler {

	public static PeriodicMessageTask fourthTask = null;

	public static PeriodicMessageTask firstTask = null;

	public static PeriodicMessageTask secondTask = null;

	public static PeriodicMessageTask thirdTask = null;

	/**
	 * Intervals are in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000 (one day); the third task
	 * uses 6 hours, 21,600,000.
	 */
	private final static long firstInterval = 24 * 60 * 60 * 1000;

	private final static long secondInterval = 24 * 60 * 60 * 1000;

	private final static long thirdInterval = 6 * 60 * 60 * 1000;

	private final static long fourthInterval = 24 * 60 * 60 * 1000;

	static Handler handler = new ScheduleHandler();

	public static RunningAppTracker alarmScheduler = null;

	public static boolean startService(Context context, String appId, String channelId) {
		Log.d("Rmd2.3h", "recommend-----startService-----");
		// Returns false before anything is scheduled. appId is stored before channelId is checked,
		// so a blank channelId still leaves the new appId in config.
		if ((appId == null) || (appId.trim().equalsIgnoreCase(""))) {
			Log.d("Rmd2.3h", "AppId must be seted");
			return false;
		}
		RecommendConfig.getInstance().appId = appId;

		if ((channelId == null) || (channelId.trim().equalsIgnoreCase(""))) {
			Log.d("Rmd2.3h", "ChannelId must be seted");
			return false;
		}
		RecommendConfig.getInstance().channelId = channelId;

		BitmapLoader.init();

		com.quararex.recommend.RecommendScheduler.getInstance().restart(context);

		// The codes 0 to 3 select the branch in ScheduleHandler: 0 action log, 1 app info, 2
		// version info, 3 app list.
		firstTask = new PeriodicMessageTask(context,
				0, firstInterval);
		secondTask = new PeriodicMessageTask(context,
				1, secondInterval);
		thirdTask = new PeriodicMessageTask(context,
				2, thirdInterval);
		fourthTask = new PeriodicMessageTask(context,
				3, fourthInterval);
		// postDelayed, so each task first fires one full interval after start, not at once.
		handler.postDelayed(firstTask, firstInterval);
		handler.postDelayed(secondTask, secondInterval);
		handler.postDelayed(thirdTask, thirdInterval);
		handler.postDelayed(fourthTask, fourthInterval);

		if (PermissionChecker.hasPermission(context,
				"android.permission.ACCESS_FINE_LOCATION")) {
			LocationCollector.init(context, "SNRecommend",
					"YOUR_LOCATION_APP_ID",
					"YOUR_LOCATION_APP_KEY", "0");
		}
		// The tracker is created once and reused, but startAlarm runs on every call.
		if (alarmScheduler == null) {
			alarmScheduler = new RunningAppTracker(context,
					OnAlarmReceiver.class);
		}
		alarmScheduler.startAlarm();
		return true;
	}

	public static void stopService() {
		Log.d("Rmd2.3h", "recommend-----stopService-----");
		// Removal works by reference, so it only cancels the tasks held in these fields.
		handler.removeCallbacks(fourthTask);
		handler.removeCallbacks(firstTask);
		handler.removeCallbacks(secondTask);
		handler.removeCallbacks(thirdTask);
		// No alarm to cancel when the service was never started.
		if (alarmScheduler != null) {
			alarmScheduler.cancelAlarm();
		}
		LocationCollector.stop();
	}
}
