package com.jaltelio.QDReader.model;

/**
 * One entry of the local file browser. type: 0 the parent ("上一层"), 1 a folder, 2 txt, 3 umd,
 * 4 epub, 5 chm.
 */
public final class FileItem {
	public String name;
	public int type;
	public String path;
	public String sizeText;
}
