package com.jaltelio.QDReader.model;

/**
 * A book-store category or top-list entry: key is the server's list key and title its caption.
 */
public final class CategoryItem {
	public int categoryId;
	public String name;
	public int sexType;
	public String key;
	public String title;
}
