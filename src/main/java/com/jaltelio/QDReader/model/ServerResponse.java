package com.jaltelio.QDReader.model;

/**
 * 更新信息对象
 *
 */
public final class ServerResponse {
	/**
	 * UpdateChecker reads packageName and updateUrl from this object.
	 */
	public String packageName;
	public int versionCode;
	public String versionName;
	public String updateUrl;
	public String description;
	public String title;
	public long fileSize;
	public String date;
	public String md5;
}
