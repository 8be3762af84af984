package com.jaltelio.QDReader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Texts for lists: times relative to now, dates, word counts and shortened titles.
 */
public final class TextHelper {
	private TextHelper() {
	}

	/**
	 * "刚刚", "N分钟前", "N小时前", "N天前" for the last month, the date before that, and "" for
	 * no time (0 or less).
	 */
	public static String formatTime(long time) {
		if (time <= 0) {
			return "";
		}
		long diff = System.currentTimeMillis() - time;
		if (diff < 60000L) {
			return "刚刚";
		}
		if (diff < 3600000L) {
			return diff / 60000L + "分钟前";
		}
		if (diff < 86400000L) {
			return diff / 3600000L + "小时前";
		}
		if (diff < 30L * 86400000L) {
			return diff / 86400000L + "天前";
		}
		return formatDate(time);
	}

	/** yyyy-MM-dd, or "" for no time. */
	public static String formatDate(long time) {
		if (time <= 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** Word counts above ten thousand in 万 with one decimal, others as they are. */
	public static String formatWordCount(int words) {
		if (words >= 10000) {
			return String.format("%.1f万字", words / 10000f);
		}
		return words + "字";
	}

	/** The text cut to max characters with "..." after it; shorter texts stay as they are. */
	public static String truncate(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max) + "...";
	}
}
