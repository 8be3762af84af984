/*
 * Uploads an image file through UserCenterView's uploader and posts the JSON reply to its handler
 * as message code 5. The bitmap travels in the message data under the key Bitmap.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class UploadImageTask implements Runnable
{
	UploadImageTask(UserCenterView usercenterview, String s, Bitmap bitmap1)
	{
		outer = usercenterview;
		filePath = s;
		bitmap = bitmap1;
	}

	@Override
	public final void run()
	{
		ArrayList arraylist = new ArrayList();
		// The file path is sent both as the form field named file and as the separate path
		// argument.
		arraylist.add(new BasicNameValuePair("file", filePath));
		JSONObject jsonobject = outer.imageUploader.request(arraylist, filePath);
		Bundle bundle = new Bundle();
		// The bitmap goes into the Bundle because obj already holds the JSON reply.
		bundle.putParcelable("Bitmap", bitmap);
		Message message = new Message();
		message.what = 5;
		message.obj = jsonobject;
		message.setData(bundle);
		outer.handler.sendMessage(message);
	}

	private final Bitmap bitmap;
	private final String filePath;
	final UserCenterView outer;
}
