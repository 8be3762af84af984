/*
 * Plain mutable holder for a reading file's version, name, path, size, url, modification time and
 * md5.
 */
package com.jaltelio.QDReader.model;

/**
 * 阅读文件信息类
 *
 */
public final class FileInfo 
{
	public int version;
	public String name;
	public String path;
	public long size;
	public String url;
	public long modifiedTime;
	public String md5;
}
