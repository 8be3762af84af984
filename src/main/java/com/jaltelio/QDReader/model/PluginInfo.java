package com.jaltelio.QDReader.model;

/**
 * One <plugin> entry of QDReaderAndroidUpdateNew.xml.
 */
public final class PluginInfo {
	public int pluginId;
	public String packageName;
	public String apkName;
	public String className;
	public String name;
	public int flag;
	public int versionCode;
	public String versionName;
	public String title;
	public String description;
	public String updateDescription;
	public int minVersionCode;
}
