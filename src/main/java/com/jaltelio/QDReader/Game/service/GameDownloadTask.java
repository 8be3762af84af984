package com.jaltelio.QDReader.Game.service;

import android.app.Notification;

/**
 * One download of GameService, with the notification that shows it under its own id.
 */
final class GameDownloadTask {
	Notification notification;
	int notificationId;
	String name;
	String key;
	String url;
}
