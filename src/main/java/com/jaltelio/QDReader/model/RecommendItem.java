package com.jaltelio.QDReader.model;

/**
 * A recommended book of the book-store page.
 */
public final class RecommendItem {
	public int bookId;
	public String bookName;
	public String coverUrl;
	/** The rest is one row of a store recommend list (RecommendList), grouped by GroupId. */
	public String description;
	public int groupId;
	public String groupName;
	public int orderIdEx;
	/** 1: the row shows its cover and author; 0: a text-only row. */
	public int isShowCover;
	public String categoryName;
	public String authorName;
	public long updateTime;
	public int isVip;
	public int isFree;
}
