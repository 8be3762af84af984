package com.jaltelio.QDReader.Game.service;

/**
 * Told whenever the download queue moves to another URL; "" means nothing is downloading.
 */
public interface ServiceNotification {
	void onUrlChanged(String url);
}
