/*
 * Holds the shared download state as a lazily created singleton: an ordered taskList that the
 * service handler walks by index, a separate map of tasks keyed by getKey, flags, the current URL
 * and the listeners. Setters for the current URL and the progress forward each change to the
 * registered listener when one is set.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.GameCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GameDownloadManager {
	/**
	 * Ordered queue read by index; it is separate from the keyed tasks map, and removeTask does
	 * not touch it.
	 */
	public List taskList;
	public ServiceCallback callback;
	private int total;
	private DownloadListener downloadListener;
	private ServiceNotification taskListener;
	private boolean downloading = false;
	private GameCatalog.Game game;
	private boolean notifying = true;
	private boolean paused = false;
	/**
	 * Keyed by each task's getKey, so adding a second task with the same key replaces the first.
	 */
	private Map tasks = new HashMap();
	private String currentUrl = "";
	private static GameDownloadManager instance;

	public final void addTask(DownloadTask task) {
		tasks.put(task.getKey(), task);
	}

	public final void removeTask(DownloadTask task) {
		tasks.remove(task.getKey());
	}

	public final Map getTasks() {
		return tasks;
	}

	public final void clearTasks() {
		tasks.clear();
	}

	public final boolean isNotifying() {
		return notifying;
	}

	public final void setNotifying(boolean notifying) {
		this.notifying = notifying;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * The listener is told on every call, including the empty string the handlers set when a task
	 * ends.
	 */
	public final void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;

		if (this.taskListener != null) {
			this.taskListener.onUrlChanged(this.currentUrl);
		}
	}

	public final boolean isDownloading() {
		return downloading;
	}

	public final void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public final void cancelCallback() {
		if (this.callback != null)
			this.callback.onCancel();
	}

	/**
	 * Created on the first call; every later call returns that same instance.
	 */
	public static GameDownloadManager getInstance() {
		if (instance == null)
			instance = new GameDownloadManager();

		return instance;
	}

	public final void setGame(GameCatalog.Game game) {
		this.game = null;
		this.game = game;
	}

	public final void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = null;
		this.downloadListener = downloadListener;
	}

	public final void setTaskListener(ServiceNotification taskListener) {
		this.taskListener = null;
		this.taskListener = taskListener;
	}

	/**
	 * Pauses every task in taskList whose key matches, not only the first one.
	 */
	public final void pauseTask(String key) {
		Iterator it = taskList.iterator();
		while (it.hasNext()) {
			DownloadTask task = (DownloadTask) it.next();
			if (task.getKey().equals(key)) {
				task.pause();
			}
		}
	}

	/**
	 * Stores the total, then reports it with the current game, which may still be null if setGame
	 * was never called.
	 */
	public final void updateProgress(int total, int progress) {
		this.total = total;
		if (this.downloadListener != null)
			this.downloadListener.onProgress(this.game, total, progress);
	}

	public GameDownloadManager() {
		this.taskList = new ArrayList();
	}
}
