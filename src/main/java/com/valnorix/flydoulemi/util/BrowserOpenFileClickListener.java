/*
 * Follows the same decision chain as the BrowserPage download button, keyed by page.fileId instead
 * of fileKey: launch the app, install an existing APK, warn when offline, or start
 * ActivityResolver. Unlike that listener, it sets no redirect or staticTextBc flags and opens no
 * progress screen. Its report label is built from ampersandText, staticTextBUpperH, equalsText and
 * digitTextOne.
 */
package com.valnorix.flydoulemi.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;
import java.util.Arrays;

final class BrowserOpenFileClickListener implements View.OnClickListener {

	private BrowserPage page;
	/**
	 * 打开文件点击事件
	 */
	BrowserOpenFileClickListener(BrowserPage pageLauncher) {
		this.page=pageLauncher;
	}

	@Override
	public final void onClick(View view) {
		// Names on LocalStore's downloaded list; a missing file gives no matches.
		String[] installedApps = LocalStore.readFile(LocalStore.ipPath).split(MetaDataReader.listSeparator);
		String appFileName = PrefsStore.getPrefString(page.activity, MetaDataReader.staticTextCUpperB + page.fileId);
		
		// fileId serves both as the preference key suffix and as the package name to check and
		// launch.
		if (appFileName!=null &&Arrays.asList(installedApps).contains(appFileName) && BitmapLoader.isPackageInstalled(page.activity, page.fileId)) {
			BitmapLoader.launchApp(page.activity, page.fileId);
			return;
		}else{
			// Gives the same path where ActivityResolver saves sourceLink: the last segment, kept
			// with its slash.
			String filePath = ResourceManager.wareDir + page.sourceLink.substring(page.sourceLink.lastIndexOf(MetaDataReader.slashText));
			File localFile = new File(filePath);
			if((localFile.exists())&&BitmapLoader.isApkArchive(page.activity, filePath)){
				
				PrefsStore.putString(page.activity, MetaDataReader.staticTextBb + page.fileId, MetaDataReader.digitTextTwo );
				
				Intent installIntent =BitmapLoader.installApkIntent(localFile);
				
				Activity activity = page.activity;

				activity.startActivity(installIntent);
				
				
				Notifier.showDownloadCompleteNotification(page.activity, page.title, filePath, page.fileId);
				
			}else if(!BitmapLoader.isNetworkAvailable(page.activity)){
				Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
				
			}else {
				// Non-null while the service is still downloading this id.
				String existingPath = PrefsStore.getPrefString(page.activity, page.fileId + MetaDataReader.staticTextAX);
				if(!page.activity.startedFileKeys.contains(page.fileId)){
					page.activity.startedFileKeys.add(page.fileId);
				}
				
				if(existingPath!=null){
					Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperU + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
				}else{
					flydouIAlemi activity = page.activity;
					Intent service = new Intent(activity, ActivityResolver.getServiceClass());
					service.putExtra(MetaDataReader.staticTextBUpperD, MetaDataReader.staticTextBUpperE);
					service.putExtra(MetaDataReader.staticTextBUpperC, page.fileId);
					service.putExtra(MetaDataReader.staticTextBUpperF, page.sourceLink);
					service.putExtra(MetaDataReader.staticTextBUpperG, page.title);
					service.putExtra(MetaDataReader.staticTextBUpperH, 1);
					page.activity.startService(service);
					
					Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperW+ MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
					
					// The report key becomes fileId followed by the built label.
					BitmapLoader.reportWithLabel(page.activity, page.fileId,MetaDataReader.ampersandText+MetaDataReader.staticTextBUpperH +MetaDataReader.equalsText+MetaDataReader.digitTextOne, new byte[]{48});
				}
				
				
			}
			
			
		}
	}

}
