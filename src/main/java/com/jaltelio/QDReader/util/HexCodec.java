package com.jaltelio.QDReader.util;

/**
 * Bytes to lower-case hex text and back.
 */
public final class HexCodec {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private HexCodec() {
	}

	public static String encode(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = DIGITS[(data[i] >> 4) & 0xF];
			out[i * 2 + 1] = DIGITS[data[i] & 0xF];
		}
		return new String(out);
	}

	public static byte[] decode(String hex) {
		int len = hex.length() / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return out;
	}
}
