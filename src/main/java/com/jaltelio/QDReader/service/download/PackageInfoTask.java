/*
 * Runnable that loads package information through PackageInfoLoader for the service's app on every
 * run, and saves it only while the IsAddPackageInfo setting is absent.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.NetworkApi.PackageInfoLoader;
import com.jaltelio.QDReader.ui.BaseApplication;

final class PackageInfoTask implements Runnable {

    final DownloadService service;

	PackageInfoTask(DownloadService downloadService) {
        super();

        this.service = downloadService;
	}

	@Override
	public final void run() {
        PackageInfoLoader packageTask = new PackageInfoLoader(service.app);
        packageTask.load();

        if (BaseApplication.getInstance().getDataAccess().getSetting("IsAddPackageInfo") == null) {
            packageTask.save();
        }
    }
}
