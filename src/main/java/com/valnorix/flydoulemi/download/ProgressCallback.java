package com.valnorix.flydoulemi.download;

/**
 * Interface for download progress feedback
 * 下载进度回调
 */
public interface ProgressCallback {
    void onProgress(int totalDownloaded);
}
