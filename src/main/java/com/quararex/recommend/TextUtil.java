/*
 * Null and "" count as empty; whitespace-only text does not.
 */
package com.quararex.recommend;

public final class TextUtil {
	public static boolean isEmpty(String text) {
		return (text == null) || (text.equals(""));
	}
}
