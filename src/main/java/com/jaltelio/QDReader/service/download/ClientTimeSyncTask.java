/*
 * TimerTask that advances a stored client clock: each run reads the SettingClientTime string,
 * takes the long in its tail, adds the service's intervalMillis and stores it re-encoded with the
 * device id.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.TimerTask;

final class ClientTimeSyncTask extends TimerTask {

    final DownloadService service;

	ClientTimeSyncTask(DownloadService downloadService) {
        super();

        this.service = downloadService;
	}

	@Override
	public final void run() {
        DataStore ds = BaseApplication.getInstance().getDataAccess();

        String timeStr = SettingsStore.getString(ds, "SettingClientTime", "");
        long time = ChapterFileHelper.parseEncodedTail(timeStr);
        time += service.intervalMillis;
        timeStr = ChapterFileHelper.encodeWithLong(service.app.deviceId, time);
        
        // Written back under the same key, so the next run starts from this value.
        SettingsStore.putString(ds, "SettingClientTime", timeStr);
	}
}
