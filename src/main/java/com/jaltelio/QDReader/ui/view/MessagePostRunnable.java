package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * Hook a host can set on BookStore_BookList.jsonHandler: it gets the whole last reply each time
 * the list is redrawn.
 */
public interface MessagePostRunnable {
	void onJsonLoaded(JSONObject json);
}
