package com.jaltelio.QDReader.network;

/**
 * Told by a Task when its request starts, what it answered (-1: no connection) and when it is
 * over.
 */
public interface NetworkCallback {
	void onStart();

	void onResult(int result);

	void onFinish();
}
