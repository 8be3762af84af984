package com.quararex.recommend.api;

import android.content.Context;
import android.os.Message;

/**
 * Runnable posted on RecommendScheduler.handler; it keeps reposting itself, so it repeats until
 * removed from that handler.
 */
public final class PeriodicMessageTask implements Runnable {
	protected int what;

	protected Context context;

	protected long delayMillis;

	public PeriodicMessageTask(Context context, int what, long delayMillis) {
		this.context = context;
		this.what = what;
		this.delayMillis = delayMillis;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = what;
		// The context travels as msg.obj because ScheduleHandler drops any message whose obj is
		// null.
		msg.obj = context;
		RecommendScheduler.handler.sendMessage(msg);
		// repost itself so the task repeats every delayMillis
		RecommendScheduler.handler.postDelayed(this, delayMillis);
	}

}
