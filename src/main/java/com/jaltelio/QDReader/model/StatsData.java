package com.jaltelio.QDReader.model;

/**
 * 统计信息
 *
 */
public final class StatsData {
	/**
	 * Plain data holder; the long fields default to 0 until assigned.
	 */
	public long startTime;
	public long endTime;
	public int type;
	public int count;
	public long duration;
	public int status;
	/** The user's book-unit bag: bags still available, expired ones, and the last change. */
	public int availableBag;
	public int expiredCount;
	public long lastUpdateTime;
}
