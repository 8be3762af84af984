package com.jaltelio.QDReader.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Text tests and the pinyin initials used to search shelf names typed in Latin letters.
 */
public final class StringUtil {
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	/** The first character of each initial's range in Chinese collation order. */
	private static final String BOUNDS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

	private StringUtil() {
	}

	/** True when every character is 7-bit ASCII. */
	public static boolean isPlainAscii(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 127) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The text with each Chinese character replaced by the lower-case initial of its pinyin;
	 * other characters are kept, lower-cased.
	 */
	public static String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		Collator collator = Collator.getInstance(Locale.CHINA);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch >= 0x4E00 && ch <= 0x9FA5) {
				String s = String.valueOf(ch);
				char initial = ch;
				for (int j = BOUNDS.length() - 1; j >= 0; j--) {
					if (collator.compare(s, String.valueOf(BOUNDS.charAt(j))) >= 0) {
						initial = LETTERS.charAt(j);
						break;
					}
				}
				sb.append(initial);
			} else {
				sb.append(Character.toLowerCase(ch));
			}
		}
		return sb.toString();
	}
}
