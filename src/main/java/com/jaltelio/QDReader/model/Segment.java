package com.jaltelio.QDReader.model;

/**
 * 段落对象
 *
 */
public final class Segment {
	/**
	 * Plain paragraph holder; start and end are not checked against each other.
	 */
	public int start;
	public int end;
	public int index;
	public String text;
}
