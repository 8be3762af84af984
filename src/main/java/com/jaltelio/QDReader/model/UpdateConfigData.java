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
	/** Filled when the record carries a book of a store list rather than an update. */
	public int bookId;
	public String authorName;
	public String categoryName;
	public String coverUrl;
	public int groupId;
	public String groupName;
	public int isFree;
	public int isVip;
	public int isShowCover;
	public int orderIdEx;
	public int status;
	public String typeName;
	public long updateTime;
	public int wordCount;
}
