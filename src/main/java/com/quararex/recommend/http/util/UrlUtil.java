package com.quararex.recommend.http.util;

import android.net.Uri;

/**
 * Names for downloaded files.
 */
public final class UrlUtil {

    /**
     * The last segment of the address's path without its extension, e.g. "reader" for
     * http://host/apk/reader.apk.
     */
    public static String getPath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            return String.valueOf(Math.abs(url.hashCode()));
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
