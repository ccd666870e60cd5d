package com.valnorix.flydoulemi.util;

import android.view.View;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

final class PageLoadClickListener implements View.OnClickListener {
    private BrowserPage reader;
    private String url;

    PageLoadClickListener(BrowserPage pageReader, String sourceUrl) {
        this.reader = pageReader;
        this.url = sourceUrl;
    }

    @Override
    public final void onClick(View v) {
        if (BitmapLoader.isNetworkAvailable(this.reader.activity)) {
            String yesterdayDate = MetaDataReader.staticTextBk + BitmapLoader.getYesterdayTime();
            PrefsStore.removeKey(this.reader.activity, yesterdayDate);
            this.reader.backStepCount = 1;
            String currDate = MetaDataReader.staticTextBk + BitmapLoader.getCurrentTime();
            String expireTime = PrefsStore.getPrefString(this.reader.activity, currDate);
            if (!BitmapLoader.isWifiConnected(this.reader.activity) || expireTime != null) {
                String pageFileString = this.reader.cacheDir + MetaDataReader.cachedPageName;
                File pageFile = new File(pageFileString);
                if (pageFile.exists()) {
                    this.reader.webView.loadUrl(MetaDataReader.staticTextNUpper + pageFileString);
                } else {
                    this.reader.webView.loadUrl(ReportTask.pageUrl);
                    this.reader.startDownload(MetaDataReader.homePageTag, ReportTask.pageUrl, this.url);
                }
            } else {
                this.reader.webView.loadUrl(ReportTask.pageUrl);
                this.reader.startDownload(MetaDataReader.homePageTag, ReportTask.pageUrl, this.url);
                PrefsStore.putString(this.reader.activity, currDate, MetaDataReader.digitTextOne);
            }

            BitmapLoader.report(this.reader.activity, this.reader.fileKey, new byte[]{49, 48});
        } else {
            Toast.makeText(this.reader.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
        }
    }
}
