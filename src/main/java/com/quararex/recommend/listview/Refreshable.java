/*
 * Declares one no-argument refresh callback for implementers to provide.
 */
package com.quararex.recommend.listview;

public interface Refreshable {
	void refresh();
}
