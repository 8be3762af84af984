package com.quararex.recommend.core.task;

/**
 * Asked by ApiRequest before each read of a download: true stops the transfer.
 */
public interface CancelChecker {
    boolean isCancelled();
}
