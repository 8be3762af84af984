package com.quararex.recommend;

/**
 * A cached key/value pair and when it expires (ms since the epoch).
 */
public final class CacheItem {

    public CacheItem() {
    }

    public String key;
    public long expire;
    public String value;
}
