/*
 * Plain mutable holder for a downloadable file's title, name, url, version, save path, time and
 * size.
 */
package com.jaltelio.QDReader.model;

/**
 * 下载信息类
 *
 */
public final class DownloadInfo {
	public String title;
	public String fileName;
	public String url;
	public String version;
	public String savePath;
	public long updateTime;
	public long fileSize;
}
