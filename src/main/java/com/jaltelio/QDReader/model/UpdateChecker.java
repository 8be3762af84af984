/*
 * Checks whether the plugin named by a ServerResponse can be used now. When the package is missing
 * or outdated, it opens the response's updateUrl and starts a new thread running
 * PluginLoadRunnable. The constructor casts the activity's application, so that activity must
 * belong to a BaseApplication.
 */
package com.jaltelio.QDReader.model;

import android.app.Activity;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * 插件更新检查
 *
 */
public final class UpdateChecker {
	BaseApplication application = null;
	Activity activity = null;
	ServerResponse info = null;
	
	public UpdateChecker(final Activity activity, final ServerResponse info) {
		this.application = (BaseApplication)activity.getApplication();
		this.activity = activity;
		this.info = info;
	}

	private void handleFailure(final String url) {
		this.application.openUrl(url);
		new Thread(new PluginLoadRunnable(this)).start();
	}

	/**
	 * 插件已安装且没有新版本时返回true
	 */
	public final boolean needsUpdate() {
		boolean needsUpdate = true;
		if(PluginManager.getPackageInfoSafe(this.application, info.packageName, 4) == null) {
			needsUpdate = false;
			this.handleFailure(info.updateUrl);
		} else {
			// When the package is installed but absent from the parsed plugin list, no version
			// check happens and the result stays true.
			final PluginInfo info = PluginManager.findPlugin(this.application, this.info.packageName);
			if(info != null) {
				if(PluginManager.hasNewVersion(this.application, info)) {
					needsUpdate = false;
					handleFailure(this.info.updateUrl);
				}
			}
		}
		return needsUpdate;
	}
}
