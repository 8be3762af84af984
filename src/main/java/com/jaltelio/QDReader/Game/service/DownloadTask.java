package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.Serializable;

/**
 * One entry of the game download queue. It travels to GameDownLoadService as the Intent extra
 * "downLoadQueueMember". Its key is the download URL; the file is written to the game folder as
 * "<last URL segment>.qdtmp" and renamed to "<last URL segment>" once complete.
 */
public class DownloadTask implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String url;
	private final String downloadId;
	private final String finalPath;
	private String gameId = "";
	private String gameName = "";
	private String packageName = "";
	private volatile boolean started;
	private volatile boolean paused;
	private volatile boolean success;

	public DownloadTask(String url, String downloadId) {
		this.url = url;
		this.downloadId = downloadId;
		this.finalPath = BaseApplication.getInstance().getAppHelper().getGameDir()
				+ url.substring(url.lastIndexOf('/') + 1);
	}

	public final String getKey() {
		return url;
	}

	public final boolean isStarted() {
		return started;
	}

	final void setStarted(boolean started) {
		this.started = started;
	}

	/** Asks the running download to stop at its next block; the partial file is kept. */
	public final void pause() {
		this.paused = true;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final String getTempPath() {
		return finalPath + ".qdtmp";
	}

	public final String getFinalPath() {
		return finalPath;
	}

	public final void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public final String getGameId() {
		return gameId;
	}

	public final void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public final String getGameName() {
		return gameName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final boolean isSuccess() {
		return success;
	}

	final void setSuccess(boolean success) {
		this.success = success;
	}
}
