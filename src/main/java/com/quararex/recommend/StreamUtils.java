/*
 * Reads a whole stream into a string using the given charset, 1024 characters at a time.
 */
package com.quararex.recommend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

public final class StreamUtils {
	public static String readString(InputStream in, String charset) {
		if (in != null) {
			InputStreamReader inr;
			try {
				// An unsupported charset name or a read error is logged and yields "", the same
				// result as a null or empty stream.
				inr = new InputStreamReader(in, charset);

				BufferedReader reader = new BufferedReader(inr);
				char[] buffer = new char[1024];

				StringWriter writer = new StringWriter();
				int len;
				while ((len = reader.read(buffer)) != -1)
					writer.write(buffer, 0, len);
				in.close();

				return writer.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return "";
	}
}
