package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.GameCatalog;

/**
 * Told the byte progress of the game download in hand.
 */
public interface DownloadListener {
	void onProgress(GameCatalog.Game game, int total, int progress);
}
