/*
 * Runnable that builds a PackageInfoLoader for the checker's application and calls load with
 * argument 1 on whatever thread runs it.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.NetworkApi.PackageInfoLoader;

final class PluginLoadRunnable implements Runnable {
	
	final UpdateChecker updateChecker;
	
	PluginLoadRunnable(final UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}
	
	public final void run() {
		new PackageInfoLoader(updateChecker.application).load(1);
	}
}
