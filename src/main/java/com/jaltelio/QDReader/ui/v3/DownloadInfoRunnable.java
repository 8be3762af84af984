package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.model.ServerResponse;
import com.qihoo360.mobilesafe.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2;
import com.qihoo360.mobilesafe.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOO_2;

final class DownloadInfoRunnable implements Runnable {
	
	final QD_360_ChearMemory_Activity activity;
	
	DownloadInfoRunnable(QD_360_ChearMemory_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		$OOOOOOOOOOOOOOOO_2 apk = null;
		// Any exception leaves apk null, and then nothing is shown.
		try {
			apk = $OOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(this.activity)
				.$OOOOOOOOOOOOOOOO("YOUR_360_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each field is copied into a ServerResponse before it goes to the activity.
		if (apk != null){
			ServerResponse response = new ServerResponse();
		    String name = apk.$OOOOOOOOOOOOOOOO();
		    long size = apk.$OOOOOOOOOOOOO();
		    String description = apk.$$OOOOOOOOOOOO();
		    String date = apk.$$000000();
		    String md5 = apk.$OOOOOOOOOOOOOOOOOOO();
		    int versionCode = apk.$$000000000000000();
		    String downloadUrl = apk.$000000000000000000000();
		    StringBuilder logText = new StringBuilder()
			  .append("用户下载卫士的URL-->>").append(downloadUrl);
		    response.name = name;
		    response.size = size;
		    response.description = description;
		    response.date = date;
		    response.md5 = md5;
		    response.versionCode = versionCode;
		    response.downloadUrl = downloadUrl;
		    // Runs on this Runnable's thread, so showMessage must hand off to the UI thread itself
		    // if it touches views.
		    QD_360_ChearMemory_Activity.showMessage(this.activity, response);
		}
	}	
}
