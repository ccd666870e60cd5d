/*
 * Downloads urls[index] on a background thread through a no-check PrefsStore. The file is saved in
 * target's parent directory under a name taken from the URL, not target's own name. download
 * blocks until done, and failures are only printed.
 */
package com.valnorix.flydoulemi.util;

import android.content.Context;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

final class DownloadWorker extends Thread {
    private String[] urls;
    private int index;
    private File target;
    private Context context;

    DownloadWorker(ActivityResolver resolver, String[] urls, int index, File file, Context context) {
        this.urls = urls;
        this.index = index;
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
