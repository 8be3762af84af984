package com.jaltelio.QDReader.service.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads chapter files are fetched on. Waiting tasks run by priority (DownloadTask orders
 * them: 0, the chapter the reader waits for, before 1, queued chapters). While stopped, tasks
 * that reach a thread skip their download and their callback.
 */
public final class DownloadExecutor {
	private static DownloadExecutor instance;

	private final ThreadPoolExecutor pool;
	private volatile boolean stopped;

	private DownloadExecutor() {
		this.pool = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
		this.pool.allowCoreThreadTimeOut(true);
	}

	public static synchronized DownloadExecutor getInstance() {
		if (instance == null) {
			instance = new DownloadExecutor();
		}
		return instance;
	}

	public void execute(DownloadTask task) {
		this.pool.execute(task);
	}

	public boolean isStopped() {
		return this.stopped;
	}

	/** Drops the waiting tasks; the running ones end without a callback. */
	public void stop() {
		this.stopped = true;
		this.pool.getQueue().clear();
	}

	public void start() {
		this.stopped = false;
	}
}
