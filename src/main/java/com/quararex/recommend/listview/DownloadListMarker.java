/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.quararex.recommend.listview;

public interface DownloadListMarker {}
