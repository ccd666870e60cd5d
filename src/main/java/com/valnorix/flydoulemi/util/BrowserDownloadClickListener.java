/*
 * Handles the download button on a BrowserPage by trying four outcomes in order. It launches the
 * app if it is on the downloaded list and still installed, or opens the installer if a complete
 * APK is already in wareDir. Otherwise it warns when offline, or starts ActivityResolver unless a
 * download is already running. The page's fileKey, sourceLink, title, fileId, redirectCount and
 * pendingFileName decide the outcome and fill the service extras. A new download also opens the
 * progress screen and sends a report with byte 48.
 */
package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;
import com.valnorix.flydoulemi.flydouIAlemi;

import java.io.File;
import java.util.Arrays;

final class BrowserDownloadClickListener implements View.OnClickListener {
    private BrowserPage page;

    BrowserDownloadClickListener(BrowserPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // On the first redirect, a flag is stored under redirectFlagKey before any other step.
        if (this.page.redirectCount == 1) {
            PrefsStore.putInt(this.page.activity, MetaDataReader.redirectFlagKey, 1);
        }
        // A missing list file reads as "", so no recorded name matches and the launch branch is
        // skipped.
        String allDownloadedIds = LocalStore.readFile(LocalStore.ipPath);
        String[] ids = allDownloadedIds.split(MetaDataReader.listSeparator);
        String downloadedKey = MetaDataReader.staticTextCUpperB + this.page.fileKey;
        String appFileName = PrefsStore.getPrefString(this.page.activity, downloadedKey);
        // Launching needs all three checks: a stored file name, that name on the downloaded list,
        // and the package still installed. fileKey serves as the package name here.
        if (appFileName != null && Arrays.asList(ids).contains(appFileName) && BitmapLoader.isPackageInstalled(this.page.activity, this.page.fileKey)) {
            BitmapLoader.launchApp(this.page.activity, this.page.fileKey);
        } else {
            // Uses the same file name rule as ActivityResolver, so this is the path where the
            // service saves this link.
            String fileName = this.page.sourceLink.substring(this.page.sourceLink.lastIndexOf(MetaDataReader.slashText));
            String filePath = ResourceManager.wareDir + fileName;
            File localFile = new File(filePath);
            // isApkArchive rejects a partial file, so an interrupted download falls through to the
            // later branches.
            if (localFile.exists() && BitmapLoader.isApkArchive(this.page.activity, filePath)) {
                // Stores digitTextTwo under staticTextBb + fileKey before the installer opens.
                PrefsStore.putString(this.page.activity, MetaDataReader.staticTextBb + this.page.fileKey, MetaDataReader.digitTextTwo);
                this.page.activity.startActivity(BitmapLoader.installApkIntent(localFile));
                // Posts the download-complete notification again, so the installer can be reopened
                // from the notification shade.
                Notifier.showDownloadCompleteNotification(this.page.activity, this.page.title, filePath, this.page.fileKey);
            } else if (!BitmapLoader.isNetworkAvailable(this.page.activity)) {
                Toast.makeText(this.page.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
            } else {
                // Non-null while ActivityResolver is still downloading this key, because the
                // service clears it when its worker ends.
                String existingPath = PrefsStore.getPrefString(this.page.activity, this.page.fileKey + MetaDataReader.staticTextAX);
                // The key is recorded even when a download is already running, and the contains
                // check keeps it from being added twice.
                if (!this.page.activity.startedFileKeys.contains(this.page.fileKey)) {
                    this.page.activity.startedFileKeys.add(this.page.fileKey);
                }
                if (existingPath != null) {
                    Toast.makeText(this.page.activity, MetaDataReader.decodedTextCUpperU + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
                } else {
                    flydouIAlemi activity = this.page.activity;
                    Intent intent = new Intent(activity, ActivityResolver.getServiceClass());
                    intent.putExtra(MetaDataReader.staticTextBUpperD, MetaDataReader.staticTextBUpperE);
                    intent.putExtra(MetaDataReader.staticTextBUpperC, this.page.fileKey);
                    intent.putExtra(MetaDataReader.staticTextBUpperF, this.page.sourceLink);
                    intent.putExtra(MetaDataReader.staticTextBUpperG, this.page.title);
                    intent.putExtra(MetaDataReader.staticTextBUpperH, 1);
                    // Only for an item whose fileId differs from fileKey and that is not on its
                    // first redirect. It stores digitTextTwo under staticTextBc + fileKey when
                    // pendingFileName exists, and digitTextOne otherwise.
                    if (this.page.fileId != null && !this.page.fileId.equals(this.page.fileKey) && this.page.redirectCount != 1) {
                        if (this.page.pendingFileName != null) {
                            PrefsStore.putString(this.page.activity, this.page.fileKey + MetaDataReader.staticTextBc, MetaDataReader.digitTextTwo);
                        } else {
                            PrefsStore.putString(this.page.activity, this.page.fileKey + MetaDataReader.staticTextBc, MetaDataReader.digitTextOne);
                        }
                    }
                    this.page.activity.startService(intent);
                    // Flags 0 opens the progress screen in the current task.
                    BitmapLoader.launchActivity(this.page.activity, this.page.title, 0);
                    Toast.makeText(this.page.activity, MetaDataReader.decodedTextCUpperW + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
                    BitmapLoader.report(this.page.activity, this.page.fileKey, new byte[]{48});
                }
            }
        }
    }
}
