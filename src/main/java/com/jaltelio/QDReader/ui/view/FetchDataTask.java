/*
 * Fetches JSON through the owner's dataHelper and posts it to the owner's handler as message 0, so
 * the result is handled on that handler's thread. A null result is logged and sent as it is.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class FetchDataTask implements Runnable {
	
	final BookStoreChannelView owner;
	
	FetchDataTask(BookStoreChannelView bookstorechannelview) {
		super();
		owner = bookstorechannelview;
	}
	
	@Override
	public final void run() {
		JSONObject jsonobject = owner.dataHelper.fetchJson();
		Message message = new Message();
		message.what = 0;
		message.obj = jsonobject;
		Log.e("QDReader", jsonobject + ".");
		owner.handler.sendMessage(message);
	}
}
