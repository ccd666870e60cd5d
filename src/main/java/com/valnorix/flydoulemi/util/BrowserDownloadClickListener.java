package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;
import com.valnorix.flydoulemi.flydouIAlemi;

import java.io.File;
import java.util.Arrays;

final class BrowserDownloadClickListener implements View.OnClickListener {
    private BrowserPage reader;

    BrowserDownloadClickListener(BrowserPage pageReader) {
        this.reader = pageReader;
    }

    @Override
    public final void onClick(View v) {
        if (this.reader.redirectCount == 1) {
            PrefsStore.putInt(this.reader.activity, MetaDataReader.redirectFlagKey, 1);
        }
        String allDownloadedIds = LocalStore.readFile(LocalStore.ipPath);
        String[] ids = allDownloadedIds.split(MetaDataReader.listSeparator);
        String downloadedKey = MetaDataReader.staticTextCUpperB + this.reader.fileKey;
        String appFileName = PrefsStore.getPrefString(this.reader.activity, downloadedKey);
        if (appFileName != null && Arrays.asList(ids).contains(appFileName) && BitmapLoader.isPackageInstalled(this.reader.activity, this.reader.fileKey)) {
            BitmapLoader.launchApp(this.reader.activity, this.reader.fileKey);
        } else {
            String fileName = this.reader.sourceLink.substring(this.reader.sourceLink.lastIndexOf(MetaDataReader.slashText));
            String filePath = ResourceManager.wareDir + fileName;
            File localFile = new File(filePath);
            if (localFile.exists() && BitmapLoader.isApkArchive(this.reader.activity, filePath)) {
                PrefsStore.putString(this.reader.activity, MetaDataReader.staticTextBb + this.reader.fileKey, MetaDataReader.digitTextTwo);
                this.reader.activity.startActivity(BitmapLoader.installApkIntent(localFile));
                Notifier.showDownloadCompleteNotification(this.reader.activity, this.reader.title, filePath, this.reader.fileKey);
            } else if (!BitmapLoader.isNetworkAvailable(this.reader.activity)) {
                Toast.makeText(this.reader.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
            } else {
                String existingPath = PrefsStore.getPrefString(this.reader.activity, this.reader.fileKey + MetaDataReader.staticTextAX);
                if (!this.reader.activity.startedFileKeys.contains(this.reader.fileKey)) {
                    this.reader.activity.startedFileKeys.add(this.reader.fileKey);
                }
                if (existingPath != null) {
                    Toast.makeText(this.reader.activity, MetaDataReader.decodedTextCUpperU + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
                } else {
                    flydouIAlemi activity = this.reader.activity;
                    Intent intent = new Intent(activity, ActivityResolver.getServiceClass());
                    intent.putExtra(MetaDataReader.staticTextBUpperD, MetaDataReader.staticTextBUpperE);
                    intent.putExtra(MetaDataReader.staticTextBUpperC, this.reader.fileKey);
                    intent.putExtra(MetaDataReader.staticTextBUpperF, this.reader.sourceLink);
                    intent.putExtra(MetaDataReader.staticTextBUpperG, this.reader.title);
                    intent.putExtra(MetaDataReader.staticTextBUpperH, 1);
                    if (this.reader.fileId != null && !this.reader.fileId.equals(this.reader.fileKey) && this.reader.redirectCount != 1) {
                        if (this.reader.pendingFileName != null) {
                            PrefsStore.putString(this.reader.activity, this.reader.fileKey + MetaDataReader.staticTextBc, MetaDataReader.digitTextTwo);
                        } else {
                            PrefsStore.putString(this.reader.activity, this.reader.fileKey + MetaDataReader.staticTextBc, MetaDataReader.digitTextOne);
                        }
                    }
                    this.reader.activity.startService(intent);
                    BitmapLoader.launchActivity(this.reader.activity, this.reader.title, 0);
                    Toast.makeText(this.reader.activity, MetaDataReader.decodedTextCUpperW + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
                    BitmapLoader.report(this.reader.activity, this.reader.fileKey, new byte[]{48});
                }
            }
        }
    }
}
