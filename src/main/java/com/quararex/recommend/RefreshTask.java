/*
 * Runs one TaskQueue dispatch, then reposts itself on the session's handler. The delay counts from
 * the end of each run, not from its start.
 */
package com.quararex.recommend;

import com.quararex.recommend.TaskQueue;

final class RefreshTask implements Runnable {
	final RecommendSession session;

	RefreshTask(RecommendSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		TaskQueue.getInstance().dispatch();
		// re-schedules itself every 200 ms
		RecommendSession.getHandler(this.session).postDelayed(
				RecommendSession.getRefreshTask(this.session), 200L);
	}
}
