package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

final class ToggleClickListener implements View.OnClickListener {
    private BrowserPage reader;

    ToggleClickListener(BrowserPage browserPage) {
        this.reader = browserPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Bitmap thumb;
        if (this.reader.scrollTopButton != null) {
            if (this.reader.scrollTopButton.getVisibility() == View.VISIBLE) {
                this.reader.scrollTopButton.setVisibility(View.GONE);
            }
        }
        this.reader.pendingFileName = null;
        this.reader.backStepCount = 0;
        if (this.reader.fileKey.equals(this.reader.fileId)) {
            this.reader.redirectCount = 1;
            String tempFileId = PrefsStore.getPrefString(this.reader.activity, MetaDataReader.staticTextCr + MetaDataReader.staticTextCv);
            String pageFileString = this.reader.cacheDir + MetaDataReader.altPagePrefix + tempFileId.replaceAll(MetaDataReader.staticTextUpperP, "") + MetaDataReader.staticTextW;
            File pageFile = new File(pageFileString);
            if (pageFile.exists()) {
                this.reader.title = PrefsStore.getPrefString(this.reader.activity, MetaDataReader.staticTextCr + MetaDataReader.altTitleSuffix);
                this.reader.fileKey = PrefsStore.getPrefString(this.reader.activity, MetaDataReader.staticTextCr + MetaDataReader.altFileKeySuffix);
                this.reader.sourceLink = PrefsStore.getPrefString(this.reader.activity, MetaDataReader.staticTextCr + MetaDataReader.altSourceSuffix);
                this.reader.webView.loadUrl(MetaDataReader.staticTextNUpper + pageFileString);
                ((ImageView) v).setImageBitmap(this.reader.icon);
                return;
            }
            Toast.makeText(this.reader.activity, MetaDataReader.msgPageMissing, Toast.LENGTH_SHORT).show();
            return;
        }
        this.reader.redirectCount = 0;
        String currentFileId = this.reader.fileId;
        String basePageFileString = this.reader.cacheDir + currentFileId + MetaDataReader.staticTextW;
        File basePageFile = new File(basePageFileString);
        if (basePageFile.exists()) {
            this.reader.title = this.reader.baseTitle;
            this.reader.fileKey = this.reader.fileId;
            this.reader.sourceLink = this.reader.sourceUrl;
            this.reader.webView.loadUrl(MetaDataReader.staticTextNUpper + basePageFileString);
            Bitmap altThumb = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir + MetaDataReader.slashText + PrefsStore.getPrefString(this.reader.activity, MetaDataReader.staticTextCr + MetaDataReader.staticTextCv));
            if (altThumb == null) {
                thumb = this.reader.icon;
            } else {
                thumb = altThumb;
            }
            ((ImageView) v).setImageBitmap(thumb);
            return;
        }
        Toast.makeText(this.reader.activity, MetaDataReader.msgPageMissing, Toast.LENGTH_SHORT).show();
    }
}
