package com.jaltelio.QDReader.service.download;

/**
 * One whole-book download in DownloadManager's queue and its progress, as the shelf shows it.
 */
public final class DownloadRequest {
	public int bookId;
	public String bookName;
	/** 1: the chapter list and every chapter not yet on the device; 0: the chapter list only. */
	public int downloadType;
	public int finishedCount;
	public int totalCount;
	/** 0 to 100. */
	public int progress;
	/** 0 queued, 1 fetching the chapter list, 2 reading it, 3 fetching chapters. */
	public int state;
	/** Set by stopDownload; the worker leaves the book at the next chapter. */
	volatile boolean cancelled;
}
