/*
 * Performs the uploader's no-argument request and posts the JSON result to UserCenterView's
 * handler as message code 4. The result is then handled on that handler's thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class RequestUpdateTask implements Runnable
{
	RequestUpdateTask(UserCenterView usercenterview)
	{
		outer = usercenterview;
	}

	@Override
	public final void run()
	{
		JSONObject jsonobject = outer.imageUploader.request();
		Message message = new Message();
		message.what = 4;
		message.obj = jsonobject;
		outer.handler.sendMessage(message);
	}

	final UserCenterView outer;
}
