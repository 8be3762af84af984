/*
 * Plain mutable holder for one chapter's id, title and index, with no behavior.
 */
package com.jaltelio.QDReader.model;

/**
 * 章节信息类
 *
 */
public final class ChapterInfo {
	public long id;
	public String title;
	public int index;
}
