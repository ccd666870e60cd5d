/*
 * Handles a click that loads the home page when a network is available. Otherwise it shows a
 * toast.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

final class PageLoadClickListener implements View.OnClickListener {
    private BrowserPage page;
    private String url;

    PageLoadClickListener(BrowserPage page, String sourceUrl) {
        this.page = page;
        this.url = sourceUrl;
    }

    @Override
    public final void onClick(View v) {
        if (BitmapLoader.isNetworkAvailable(this.page.activity)) {
            // Removes yesterday's marker key so only the current day's marker can be present.
            String yesterdayDate = MetaDataReader.staticTextBk + BitmapLoader.getYesterdayTime();
            PrefsStore.removeKey(this.page.activity, yesterdayDate);
            this.page.backStepCount = 1;
            String currDate = MetaDataReader.staticTextBk + BitmapLoader.getCurrentTime();
            String expireTime = PrefsStore.getPrefString(this.page.activity, currDate);
            // Uses the cached copy when off Wi-Fi or when today's marker is already set, and falls
            // back to the live page plus a fresh download only if the cache file is missing. On
            // Wi-Fi with no marker yet, it always loads live, downloads, and sets the marker, so
            // that happens at most once per day.
            if (!BitmapLoader.isWifiConnected(this.page.activity) || expireTime != null) {
                String pageFileString = this.page.cacheDir + MetaDataReader.cachedPageName;
                File pageFile = new File(pageFileString);
                if (pageFile.exists()) {
                    this.page.webView.loadUrl(MetaDataReader.staticTextNUpper + pageFileString);
                } else {
                    this.page.webView.loadUrl(ReportTask.pageUrl);
                    this.page.startDownload(MetaDataReader.homePageTag, ReportTask.pageUrl, this.url);
                }
            } else {
                this.page.webView.loadUrl(ReportTask.pageUrl);
                this.page.startDownload(MetaDataReader.homePageTag, ReportTask.pageUrl, this.url);
                PrefsStore.putString(this.page.activity, currDate, MetaDataReader.digitTextOne);
            }

            // Runs after any of the three loading paths, sending the page's current fileKey with a
            // fixed two-byte payload.
            BitmapLoader.report(this.page.activity, this.page.fileKey, new byte[]{49, 48});
        } else {
            Toast.makeText(this.page.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
        }
    }
}
