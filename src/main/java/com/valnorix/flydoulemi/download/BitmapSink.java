package com.valnorix.flydoulemi.download;

import android.graphics.Bitmap;

/**
 * Interface for receiving a loaded Bitmap
 * 接收已加载的Bitmap
 */
public interface BitmapSink {
    void onBitmapReady(Bitmap bitmap);
}
