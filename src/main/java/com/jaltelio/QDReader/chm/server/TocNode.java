package com.jaltelio.QDReader.chm.server;

import java.util.ArrayList;

/**
 * One entry of a CHM book's table of contents: its title, the page it opens (a path on the local
 * server such as "/html/ch1.htm", "" for a heading without a page) and the entries under it.
 */
public final class TocNode {
	public String title = "";
	public String url = "";
	public final ArrayList<TocNode> children = new ArrayList<TocNode>();
}
