package com.jaltelio.QDReader.model;

/**
 * 书签: one row of the "bookmark" table. bookId is the book's local id.
 */
public final class Bookmark {
	public int id;
	public int bookId;
	public String title;
	public int chapterIndex;
	public int position;
	public float progress;
	public long createTime;
	public long updateTime;
}
