package com.quararex.recommend;

/**
 * Progress callbacks for a download, as ApiRequest reports them. LoadTask implements each one as a no-op.
 */
public interface ProgressListener {
    public void onTotal(long size);

    public void onProgress(long size);

    public void onConnect(String url);

    public void onFinish(String path);

    public void onStart(long startLength);

    public void onError(int errorCode);

    public void onRangeInvalid(long length, String path);
}
