/*
 * Converts between dates and text: parses "yyyy-MM-dd HH:mm:ss", formats with a given pattern or a
 * Chinese-labelled default, and wraps epoch milliseconds.
 */
package com.quararex.recommend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	public static Date parseDate(String date) {
		if (date == null)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d = null;
		try {
			// Text that does not match the pattern is logged, and null is returned.
			d = sdf.parse(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return d;
	}

	public static String formatDate(Date date, String format) {
		if (date == null)
			return null;
		if ((format == null) || ("".equals(format))) {
			format = "yyyy年MM月dd日 HH点:mm分:ss秒";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(date);
	}

	public static Date toDate(long time) {
		return new Date(time);
	}
}
