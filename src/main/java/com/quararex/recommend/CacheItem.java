package com.quararex.recommend;

/**
 * Holder pairing a url with its cached file path and a timestamp.
 */
public final class CacheItem {

    public CacheItem() {
    }

    public String url;
    public long timestamp;
    public String filePath;
}
