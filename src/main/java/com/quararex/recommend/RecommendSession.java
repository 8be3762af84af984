/*
 * Single shared session whose refresh starts RefreshTask on a Handler tied to the thread that
 * first loads this class.
 */
package com.quararex.recommend;

import android.os.Handler;

public final class RecommendSession {
	private Runnable refreshTask = new RefreshTask(this);

	private Handler handler = new Handler();

	private static RecommendSession instance = new RecommendSession();

	static Handler getHandler(RecommendSession session) {
		return session.handler;
	}

	static Runnable getRefreshTask(RecommendSession session) {
		return session.refreshTask;
	}

	private RecommendSession() {

	}

	public static RecommendSession getInstance() {
		return instance;
	}

	/**
	 * Each call starts a further self-reposting loop.
	 */
	public final void refresh() {
		this.handler.post(this.refreshTask);
	}
}
