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
}
