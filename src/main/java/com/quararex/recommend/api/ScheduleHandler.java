package com.quararex.recommend.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Codes match PeriodicMessageTask. A null context makes the message a no-op, and unknown codes
 * fall through to the base handler.
 */
final class ScheduleHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		final Context context = (Context) msg.obj;
		if (context == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			com.quararex.recommend.RecommendScheduler.uploadActionLogIfStale(context, null);
			break;
		case 1:
			com.quararex.recommend.RecommendScheduler.uploadAppInfoIfStale(context, null);
			break;
		case 3:
			com.quararex.recommend.RecommendScheduler.requestAppListIfStale(context, null);
			break;
		case 2:
			com.quararex.recommend.RecommendScheduler.requestVersionInfo(context, null);
			break;
		default:
		}
		super.handleMessage(msg);
	}

}
