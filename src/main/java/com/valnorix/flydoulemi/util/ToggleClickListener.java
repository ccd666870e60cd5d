/*
 * Switches the WebView between a base cached page and an alternate one. It also resets the
 * scroll-top button, pendingFileName and backStepCount.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

/**
 * The fileKey field decides the direction. When fileKey equals fileId the base page is showing, so
 * the click loads the alternate page and copies its title, fileKey and sourceLink from
 * preferences. Otherwise it restores the base page's fields. A missing target file only shows
 * msgPageMissing, leaving title, fileKey and sourceLink unchanged.
 */
final class ToggleClickListener implements View.OnClickListener {
    private BrowserPage page;

    ToggleClickListener(BrowserPage browserPage) {
        this.page = browserPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Bitmap thumb;
        if (this.page.scrollTopButton != null) {
            if (this.page.scrollTopButton.getVisibility() == View.VISIBLE) {
                this.page.scrollTopButton.setVisibility(View.GONE);
            }
        }
        this.page.pendingFileName = null;
        this.page.backStepCount = 0;
        if (this.page.fileKey.equals(this.page.fileId)) {
            // redirectCount is set before the file check, so it changes even when the alternate
            // file turns out to be missing.
            this.page.redirectCount = 1;
            String tempFileId = PrefsStore.getPrefString(this.page.activity, MetaDataReader.staticTextCr + MetaDataReader.staticTextCv);
            // replaceAll treats staticTextUpperP as a regular expression, and every match is
            // stripped from the stored id before the file name is built.
            String pageFileString = this.page.cacheDir + MetaDataReader.altPagePrefix + tempFileId.replaceAll(MetaDataReader.staticTextUpperP, "") + MetaDataReader.staticTextW;
            File pageFile = new File(pageFileString);
            if (pageFile.exists()) {
                this.page.title = PrefsStore.getPrefString(this.page.activity, MetaDataReader.staticTextCr + MetaDataReader.altTitleSuffix);
                this.page.fileKey = PrefsStore.getPrefString(this.page.activity, MetaDataReader.staticTextCr + MetaDataReader.altFileKeySuffix);
                this.page.sourceLink = PrefsStore.getPrefString(this.page.activity, MetaDataReader.staticTextCr + MetaDataReader.altSourceSuffix);
                // The new fileKey no longer equals fileId, so the next click takes the return
                // branch.
                this.page.webView.loadUrl(MetaDataReader.staticTextNUpper + pageFileString);
                ((ImageView) v).setImageBitmap(this.page.icon);
                return;
            }
            Toast.makeText(this.page.activity, MetaDataReader.msgPageMissing, Toast.LENGTH_SHORT).show();
            return;
        }
        this.page.redirectCount = 0;
        String currentFileId = this.page.fileId;
        String basePageFileString = this.page.cacheDir + currentFileId + MetaDataReader.staticTextW;
        File basePageFile = new File(basePageFileString);
        if (basePageFile.exists()) {
            this.page.title = this.page.baseTitle;
            this.page.fileKey = this.page.fileId;
            this.page.sourceLink = this.page.sourceUrl;
            this.page.webView.loadUrl(MetaDataReader.staticTextNUpper + basePageFileString);
            // Loads the image named by the same preference key as the alternate page id, so the
            // button previews the page a click would switch to, falling back to page.icon when
            // decoding returns null.
            Bitmap altThumb = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir + MetaDataReader.slashText + PrefsStore.getPrefString(this.page.activity, MetaDataReader.staticTextCr + MetaDataReader.staticTextCv));
            if (altThumb == null) {
                thumb = this.page.icon;
            } else {
                thumb = altThumb;
            }
            ((ImageView) v).setImageBitmap(thumb);
            return;
        }
        Toast.makeText(this.page.activity, MetaDataReader.msgPageMissing, Toast.LENGTH_SHORT).show();
    }
}
