package com.valnorix.flydoulemi.util;

import android.content.Context;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

final class DownloadWorker extends Thread {
    private String[] urls;
    private int index;
    private File target;
    private Context context;

    DownloadWorker(ActivityResolver resolver, String[] strArr, int downcount, File file, Context context) {
        this.urls = strArr;
        this.index = downcount;
        this.target = file;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            new PrefsStore(this.urls[this.index], this.target.getParentFile(), (byte) 0).download(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
