package com.jaltelio.QDReader.bookstore;

/**
 * A page of the book-store pager. loadData fetches the page's content the first time it is needed;
 * refresh is called each time the page is shown and loads it if it has not been loaded yet.
 */
public interface BookStoreView {
	void loadData();

	void refresh();
}
