package com.jaltelio.QDReader.model;

/**
 * 自动更新配置对象
 *
 */
public final class UpdateConfigData {
	/**
	 * Plain data holder without logic; unset ints read 0, unset strings null.
	 */
	public int updateType;
	public int priority;
	public int interval;
	public int minVersion;
	public int versionCode;
	public String apkName;
	public String updateUrl;
	public int forceUpdate;
	public String title;
	public String description;
	public String md5;
}
