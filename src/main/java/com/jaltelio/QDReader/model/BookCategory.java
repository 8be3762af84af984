package com.jaltelio.QDReader.model;

/**
 * 书架分类: one shelf group. Built-in groups use negative or small ids (-1 recent, -2 finished
 * offers, -10 try-read, 0 VIP, 1..3 shelves); user groups start at 4 and are rows of the
 * "category" table.
 */
public final class BookCategory {
	public int categoryId;
	public String name;
	public int type;
	public int count;
	public long createTime;
	/** 1 marks a group the user has not opened since it changed. */
	public int flag;

	public BookCategory() {
	}

	public BookCategory(int categoryId, String name, int type) {
		this.categoryId = categoryId;
		this.name = name;
		this.type = type;
	}
}
