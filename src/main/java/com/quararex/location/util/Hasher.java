package com.quararex.location.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string, as 32 lower-case hex digits.
 */
public final class Hasher {
    private byte[] input = new byte[0];

    public void setInput(String s, String charset) throws UnsupportedEncodingException {
        input = s.getBytes(charset);
    }

    public String getHash() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
