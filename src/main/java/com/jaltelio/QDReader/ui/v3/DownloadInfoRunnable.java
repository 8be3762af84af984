/*
 * Fetches the 360 mobile safe APK's release info through MobileSafeApkManager. It copies the name,
 * size, description, date, md5, version code and download URL into a ServerResponse's title,
 * fileSize, description, date, md5, versionCode and updateUrl. The response then goes to
 * QD_360_ChearMemory_Activity.postResult.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.model.ServerResponse;
import com.qihoo360.mobilesafe.update.apk.MobileSafeApk;
import com.qihoo360.mobilesafe.update.apk.MobileSafeApkManager;

final class DownloadInfoRunnable implements Runnable {
	
	final QD_360_ChearMemory_Activity activity;
	
	DownloadInfoRunnable(QD_360_ChearMemory_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		MobileSafeApk apk = null;
		try {
			// Any exception from the fetch is printed and leaves apk null.
			apk = MobileSafeApkManager.getInstance(this.activity)
				.fetchApkInfo("YOUR_360_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the fetch throws or returns null, nothing is posted, so the activity gets no result
		// at all from this run.
		if (apk != null){
			ServerResponse response = new ServerResponse();
		    String name = apk.getSoftName();
		    long size = apk.getSize();
		    String description = apk.getDescription();
		    String date = apk.getDate();
		    String md5 = apk.getMd5();
		    int versionCode = apk.getVersionCode();
		    String downloadUrl = apk.getDownloadUrl();
		    response.title = name;
		    response.fileSize = size;
		    response.description = description;
		    response.date = date;
		    response.md5 = md5;
		    response.versionCode = versionCode;
		    response.updateUrl = downloadUrl;
		    QD_360_ChearMemory_Activity.postResult(this.activity, response);
		}
	}	
}
