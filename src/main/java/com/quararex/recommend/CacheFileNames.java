package com.quararex.recommend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names cached files after their address.
 */
final class CacheFileNames {

    /**
     * The MD5 of the url in hex, e.g. the file name of a cached icon.
     */
    static String hashKey(String url) {
        try {
            return CryptoUtils.toHex(MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
