package com.jaltelio.QDReader.model;

/**
 * An entry of the try-read shelf; type -10 is the notice row above the books.
 */
public final class TryReadItem {
	public int type;
	public int bookId;
	public String bookName;
}
