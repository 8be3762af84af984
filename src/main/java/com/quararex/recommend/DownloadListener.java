package com.quararex.recommend;

/**
 * Progress callbacks for a download. LoadTask implements each one as a no-op.
 */
public interface DownloadListener {
    public void onTotalSize(long size);

    public void onProgress(long size);

    public void onMessage(String msg);

    public void onFileName(String path);

    public void onComplete(long totalLength);

    public void onError(long errorCode, String errorMsg);

    public void onStatus(int status);
}
