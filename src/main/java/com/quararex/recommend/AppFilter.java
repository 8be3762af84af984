package com.quararex.recommend;

public final class AppFilter {
	/**
	 * True for null or the empty string; whitespace-only text counts as non-empty.
	 */
	public static boolean isEmpty(String text) {
		return (text == null) || (text.equals(""));
	}
}
