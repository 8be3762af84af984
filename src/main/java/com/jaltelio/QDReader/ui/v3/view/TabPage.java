package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

/**
 * A page hosted in the reader that wants the results of the screens it starts: RESULT_OK and the
 * result code 2 arrive separately. The host joins the page's worker threads when it closes.
 */
public interface TabPage {
	void onResultOk(int requestCode, int resultCode, Intent data);

	void onResultCodeTwo(int requestCode, int resultCode, Intent data);

	void joinWorkerThreads();
}
