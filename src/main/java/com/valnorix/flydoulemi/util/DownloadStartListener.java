/*
 * Handles downloads started from the cached page's WebView. It reads a package key and a title
 * from the download URL's query, then either launches an app that is already installed, opens the
 * installer for a package already saved in wareDir, or starts the download service. State goes
 * into PrefsStore under keys built from the package key, and each started key is added once to the
 * activity's startedFileKeys list.
 */
package com.valnorix.flydoulemi.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;
import java.util.Arrays;

final class DownloadStartListener implements DownloadListener {

	private BrowserPage page;
	/**
	 * 点击推荐应用开始下载
	 */
	DownloadStartListener(BrowserPage pageLauncher) {
		this.page=pageLauncher;
	
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if(!BitmapLoader.isNetworkAvailable(page.activity)){
			Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
			return ;
		}
		// URLs without the question marker are ignored silently, with no toast.
		int pos=url.lastIndexOf(MetaDataReader.questionText);
		if(pos>=0){
			String appUrl =url.substring(0, pos);
			// The file name is the last path segment before the query, with two marker strings
			// removed.
			String appFileName =appUrl.substring(appUrl.lastIndexOf(MetaDataReader.slashText)+1).replace(MetaDataReader.staticTextSUpper, "").replaceAll(MetaDataReader.staticTextUpperN, "");
			String fileKey="";
			String fileName="";
			
			String[] elements = url.substring(pos+1).split(MetaDataReader.ampersandText);
			for( int i =0;i<elements.length; i++){//循环获取当前预下载文件的具体信息
				String[] elementPair = elements[i].split(MetaDataReader.equalsText);
				// Query pairs with fewer than two parts are skipped.
				if(elementPair.length>=2){
					if(elementPair[0].equals(MetaDataReader.staticTextOUpper)){
						fileKey = elementPair[1];
						
						String[] installedApps = LocalStore.readFile(LocalStore.ipPath).split(MetaDataReader.listSeparator);
						// The app is launched only if the file name is listed in the file at
						// LocalStore.ipPath and the package is also installed; then nothing else
						// happens.
						if(Arrays.asList(installedApps).contains(appFileName)&& BitmapLoader.isPackageInstalled(page.activity, fileKey)){
							BitmapLoader.launchApp(page.activity, fileKey);
							return;
						}
						PrefsStore.putString(page.activity, MetaDataReader.staticTextCUpperB + fileKey, appFileName);
						
					}else if(elementPair.length>0 && elementPair[0].equals(MetaDataReader.staticTextAY)){//标题
						fileName=BitmapLoader.decodeCharCodes(elementPair[1]);
						
					}else{
						continue;
					}
				}
			}
			// Reuses the last path segment, including its leading slash, as the file name under
			// wareDir.
			final String filePath = ResourceManager.wareDir + appUrl.substring(appUrl.lastIndexOf(MetaDataReader.slashText));
			File localFile = new File(filePath);
			
			// A saved valid archive goes straight to the installer with a completion notification,
			// instead of being downloaded again.
			if((localFile.exists())&&BitmapLoader.isApkArchive(page.activity, filePath)){
				
				PrefsStore.putString(page.activity, MetaDataReader.staticTextBb + fileKey, MetaDataReader.digitTextTwo	);
				
				Activity activity = page.activity;
				Intent installIntent =BitmapLoader.installApkIntent(localFile);
				activity.startActivity(installIntent);
				
				Notifier.showDownloadCompleteNotification(page.activity, fileName, filePath, fileKey);
			}else if("".equals(fileKey) || "".equals(fileName))
				return;
			else{
				
				// A stored path under this key means a download is already recorded, so only a
				// toast is shown; the key is still added to startedFileKeys.
				String existingPath = PrefsStore.getPrefString(page.activity, fileKey + MetaDataReader.staticTextAX);
				if(!page.activity.startedFileKeys.contains(fileKey)){
					page.activity.startedFileKeys.add(fileKey);
				}
				if(existingPath!=null){
					Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperU + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
				}else{
					flydouIAlemi activity = page.activity;
					// The service gets the key, the URL without its query, the title and the
					// number 1; a flag is stored before the service starts.
					Intent service = new Intent(activity, ActivityResolver.getServiceClass());
					service.putExtra(MetaDataReader.staticTextBUpperD, MetaDataReader.staticTextBUpperE);
					service.putExtra(MetaDataReader.staticTextBUpperC, fileKey);
					service.putExtra(MetaDataReader.staticTextBUpperF, appUrl);
					service.putExtra(MetaDataReader.staticTextBUpperG, fileName);
					service.putExtra(MetaDataReader.staticTextBUpperP, 1);
					PrefsStore.putString(page.activity, fileKey+MetaDataReader.staticTextBc, MetaDataReader.digitTextTwo);
					page.activity.startService(service);
					BitmapLoader.launchActivity(page.activity, fileName, 0);
					Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperW + MetaDataReader.ellipsisText, Toast.LENGTH_SHORT).show();
					BitmapLoader.report(page.activity,fileKey, new byte[]{0x30});
				}
			}
		}
	}
	
}
