package com.jaltelio.QDReader.model;

/**
 * 阅读记录
 *
 */
public final class ReadingRecord {
	/**
	 * Plain reading record holder; times default to 0 until set.
	 */
	public String bookName;
	public String chapterName;
	public long startTime;
	public long endTime;
	/** Share tokens of the user's weibo accounts, with their expiry times in milliseconds. */
	public String sinaToken;
	public long sinaExpireTime;
	public String tencentToken;
	public long tencentExpireTime;
}
