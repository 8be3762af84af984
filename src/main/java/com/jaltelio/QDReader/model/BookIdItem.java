package com.jaltelio.QDReader.model;

/**
 * A server book id kept in the "bookid" table (the bundled and pushed book ids already handled).
 */
public final class BookIdItem {
	public int bookId;
	public long createTime;
}
