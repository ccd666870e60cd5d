/*
 * Watches each link followed in the cached page and decides whether the WebView loads it, shows a
 * saved local copy instead, or fetches it in the background. It recognises two link shapes by
 * markers: a query containing staticTextUUpper, saved under an staticTextUpperE prefix, and a path
 * before the query containing staticTextW, whose query fields update the page's title, fileId,
 * sourceLink and pendingFileName. Per-day flags in PrefsStore are keyed by
 * BitmapLoader.getCurrentTime, and the previous day's entry is deleted.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @description href url拦截处理
 */
final class UrlInterceptClient extends WebViewClient {
	private BrowserPage page;
	private String referer;
	
	UrlInterceptClient(BrowserPage pageLauncher, String referer) {
		this.page=pageLauncher;
		this.referer=referer;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {//页面加载后的处理
		// Runs only before any link is followed and when today's flag is unset, so the report goes
		// out at most once a day per key; removing yesterday's key stops the flags from piling up.
		if(page.loadCount==0 && PrefsStore.getPrefInt(page.activity, page.fileKey + BitmapLoader.getCurrentTime() + MetaDataReader.staticTextBUpperS)==0){//今天第一次访问
			BitmapLoader.report(page.activity,page.fileId, new byte[]{0x34});
			PrefsStore.putInt(page.activity, page.fileKey + BitmapLoader.getCurrentTime() + MetaDataReader.staticTextBUpperS, 1);
			PrefsStore.removeKey(page.activity, page.fileKey + BitmapLoader.getYesterdayTime() + MetaDataReader.staticTextBUpperS);//删除昨天的记录
		}
		super.onPageFinished(view, url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any followed link turns off the first-visit report for later page loads.
		page.loadCount = 1;

		//无网络时的浏览器回退
		if(!BitmapLoader.isNetworkAvailable(page.activity)){
			// Offline, it steps back when it can, shows a toast and returns false, which leaves
			// the load to the WebView.
			if(view.canGoBack()){
				view.goBack();
			}
			
			Toast.makeText(page.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
			
			return false;
			
		}else if(url.contains(MetaDataReader.questionText) && url.substring(url.lastIndexOf(MetaDataReader.questionText)+1).contains(MetaDataReader.staticTextUUpper)){
			String str = url.substring(url.lastIndexOf(MetaDataReader.questionText)+1);
			// The whole query is split on the equals marker, and it proceeds only with exactly two
			// parts: "k=v" qualifies, but "k=v&x=y" gives three parts and is skipped.
			String[] elements = str.split(MetaDataReader.equalsText);
			if(elements.length==2 && isInsideCacheDir(page.cacheDir + MetaDataReader.staticTextUpperE + elements[1] + MetaDataReader.staticTextW)){
				PrefsStore.removeKey(page.activity, MetaDataReader.staticTextBk+elements[1]+BitmapLoader.getYesterdayTime());//删除昨天的记录
				// Counted so that onBack steps back over this page before it offers to exit.
				page.backStepCount+=1;

				String todaySearchInfo = PrefsStore.getPrefString(page.activity, MetaDataReader.staticTextBk+elements[1]+BitmapLoader.getCurrentTime());
				// On Wi-Fi, a page not yet fetched today is downloaded in the background while the
				// link loads normally. Otherwise a saved copy, if one exists, replaces the link:
				// the WebView steps back, loads the file, and returns true to cancel the link.
				if(BitmapLoader.isWifiConnected(page.activity) && todaySearchInfo==null){
					page.startDownload(MetaDataReader.staticTextUpperE + elements[1],url, referer);
					PrefsStore.putString(page.activity, MetaDataReader.staticTextBk+elements[1]+BitmapLoader.getCurrentTime(), MetaDataReader.digitTextOne);
				}else{
					String filePath = page.cacheDir +  MetaDataReader.staticTextUpperE + elements[1] + MetaDataReader.staticTextW;
					File cacheFile = new File(filePath);
					if(cacheFile.exists()){
						view.goBack();
						page.webView.loadUrl(MetaDataReader.staticTextNUpper + filePath);
						return true;
					}else{
						page.startDownload(MetaDataReader.staticTextUpperE + elements[1],url, referer);
					}
				}
			}
		}else if(url.contains(MetaDataReader.questionText) && url.substring(0, url.indexOf(MetaDataReader.questionText)).contains(MetaDataReader.staticTextW)){
			// File links clear the back counter, so the next back press goes to the exit
			// confirmation.
			page.backStepCount = 0;//置回退次数为0
			page.redirectCount = 0;

			if(page.scrollTopButton!=null) page.scrollTopButton.setVisibility(View.GONE);//滚动到顶按钮不可见

			try {
				String str= url.substring(url.lastIndexOf(MetaDataReader.questionText)+1);
				String[] elements = str.split(MetaDataReader.ampersandText);
				String fileName = null;
				String hasFileName = null;
				for( int i =0;i<elements.length; i++){//循环获取当前预下载文件的具体信息
					String[] elementPair = elements[i].split(MetaDataReader.equalsText);
					// Any field without exactly two parts closes the activity and leaves the link
					// unhandled.
					if(elementPair.length==2){
						if(MetaDataReader.staticTextAY.equals(elementPair[0])){//标题
							String tempTitle= BitmapLoader.decodeCharCodes(elementPair[1]);
							page.title =tempTitle ;
							
						}else if((MetaDataReader.staticTextCUpperC).equals(elementPair[0])){//文件唯一标识
							page.fileId= elementPair[1];//当前下载文件id
							
						}else if((MetaDataReader.staticTextCm).equals(elementPair[0])){//sourceLink
							page.sourceLink= elementPair[1];//当前下载文件的链接
							
						}else if((MetaDataReader.staticTextBi).equals(elementPair[0])){//文件名
							fileName= elementPair[1];//当前下载文件的名字
							
						}else if((MetaDataReader.staticTextBj).equals(elementPair[0])){
							hasFileName= elementPair[1];
							
						}else{
							continue;
							
						}
					}else{
						page.activity.finish();
						return false;
					}
				}
				// fileName stays null when the query has no file-name field, and that null is
				// stored as well.
				PrefsStore.putString(page.activity, MetaDataReader.staticTextCUpperB + page.fileId, fileName);
				// Only the presence of the staticTextBj field is checked, not its value; it
				// chooses which report code is sent.
				if(hasFileName==null){
					page.pendingFileName = null;
					BitmapLoader.report(page.activity,page.fileId, new byte[]{0x38});
				}else{
					page.pendingFileName = fileName;
					BitmapLoader.report(page.activity,page.fileId, new byte[]{0x39});
				}

				// fileId keeps its previous value when the query has no id field.
				if(page.fileId!=null){
					final String filePath = page.cacheDir + page.fileId + MetaDataReader.staticTextW;
					// A path outside the cache directory makes the link load normally, with no
					// file access.
					if(!isInsideCacheDir(filePath)){
						return false;
					}
					File cacheFile = new File(filePath);
					if(cacheFile.exists()){
						view.goBack();
						page.webView.loadUrl(MetaDataReader.staticTextNUpper +filePath);
						return true;
					}else{
						page.startDownload(page.fileId,url, referer);
					}
				}
				
			} catch (Exception e) {
				// Any exception while parsing is printed and falls through to return false, so the
				// link still loads.
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links. The trailing separator stops a
	 * sibling directory whose name merely starts with the cache directory's name from matching. An
	 * IOException counts as outside.
	 */
	private boolean isInsideCacheDir(String filePath) {
		try {
			String base = new File(page.cacheDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
