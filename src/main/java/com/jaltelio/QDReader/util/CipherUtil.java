package com.jaltelio.QDReader.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (ECB, PKCS5 padding) with a text key, for the chapter size records kept beside
 * chapter files. The key text is padded with zeros or cut to 24 bytes.
 */
public final class CipherUtil {
	private CipherUtil() {
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = new byte[24];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(keyBytes, "DESede"));
		return c;
	}

	/** Encrypts the UTF-8 text and returns the cipher bytes as hex. */
	public static String encrypt(String text, String key) throws Exception {
		return HexCodec.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
	}

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}
}
