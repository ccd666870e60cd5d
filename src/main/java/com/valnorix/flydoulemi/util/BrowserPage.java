/*
 * Builds the host activity's screen from the extras of its launching intent, in one of three ways.
 * showCachedPage shows a saved or live page above a bottom bar with icons and a download button.
 * showRemotePage shows a page above a single open button. openExternally either opens a bare
 * full-height WebView or hands the URL to the system browser. The show methods fill shared fields
 * (url, fileKey, fileId, referer, icon, title) that the listener classes read back through their
 * page reference. onBack then undoes the in-page steps counted in backStepCount before it finishes
 * the activity.
 */
package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

public final class BrowserPage {

	/**
	 * Host activity; the listeners reach it through page.activity for toasts, preferences,
	 * services and finishing.
	 */
	flydouIAlemi activity;
	/**
	 * Stays -1 until showRemotePage sets it to 0; onBack posts the message notification only in
	 * mode 0.
	 */
	private int mode = -1;
	/**
	 * Read from the intent in showCachedPage. UrlInterceptClient sets it to 1 on the first
	 * followed link, and its once-a-day visit report runs only while it is still 0.
	 */
	int loadCount;
	int redirectCount;
	/**
	 * Number of in-page steps onBack may undo with goBack. UrlInterceptClient adds one for each
	 * intercepted cached-search link and resets it to 0 on file links.
	 */
	int backStepCount = 0;
	WebView webView = null;
	/**
	 * Created only by showCachedPage and left null by the other modes, which is why
	 * UrlInterceptClient null-checks it.
	 */
	ImageView scrollTopButton;
	/**
	 * Saved pages live here as cacheDir + key + suffix; UrlInterceptClient canonicalises this
	 * directory to keep paths built from URLs inside it.
	 */
	String cacheDir = ResourceManager.jspDir + MetaDataReader.slashText;
	public String title;
	public String sourceLink;
	public String sourceUrl;
	/**
	 * Set by UrlInterceptClient to the link's file name when the query carries the staticTextBj
	 * field, otherwise reset to null.
	 */
	String pendingFileName = null;
	private String url;
	public String fileKey;
	/**
	 * Starts equal to fileKey, then UrlInterceptClient replaces it with the id from each followed
	 * file link, so later reports use the latest file while fileKey keeps the intent's value.
	 */
	public String fileId;
	private String referer;
	private String recordKey;
	/**
	 * Decoded from the intent's byte extra and may be null; used when the stored app icon image
	 * can't be loaded, and passed to the exit notification.
	 */
	Bitmap icon;
	public String baseTitle ;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 1500 ms
	 * finishes the activity.
	 */
	private long lastBackTime = 0;

	/**
	 * Requests a window with no title, so the page must be constructed before the activity sets
	 * any content view.
	 */
	public BrowserPage(flydouIAlemi activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity = activity;
	}

	/**
	 * 字节转图片
	 */
	private static Bitmap decodeBitmap(byte[] imageData) {
		// Returns null for null or empty data, and also when BitmapFactory cannot decode the
		// bytes.
		Bitmap bitmap = null;
		if (imageData != null && imageData.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
		}

		return bitmap;
	}

	/**
	 * 后台异步下载文件
	 */
	final void startDownload(String fileKey, String sourceUrl, String referer) {
		// Each call starts a new thread and returns at once; callers that must not repeat a
		// download guard it themselves, as UrlInterceptClient does with a per-day preference flag.
		PageDownloadThread downloadThread = new PageDownloadThread(this, sourceUrl,
				fileKey, referer);
		downloadThread.start();
	}

	/**
	 * Reads the intent extras into the shared fields, picks a saved file, the live URL or a
	 * background download, and, unless it finishes the activity, builds the page with its bottom
	 * bar and attaches the listeners.
	 */
	public final void showCachedPage() {
		// 显示缓存页面
		RelativeLayout mainLayout = null;
		int windowHeight = 0;
		int windowWidth = 0;
		Button tabButton = null;
		ImageView topImageView = null;
		ImageView appIcon = null;
		ImageView arrowIcon = null;

		// 获取屏幕宽度
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Usable height excludes the status bar; the web view and the bar share it below.
		windowHeight = display.getHeight()-BitmapLoader.getStatusBarHeight(activity);
		windowWidth = display.getWidth();

		Intent startIntent = activity.getIntent();
		// Defaults to 0 when the extra is absent, which lets the first page-finished event count
		// as a first visit.
		loadCount = startIntent.getIntExtra(MetaDataReader.staticTextBUpperS,
				0);

		baseTitle = startIntent.getStringExtra(MetaDataReader.staticTextBUpperW);

		title = baseTitle;

		sourceUrl = startIntent.getStringExtra(MetaDataReader.staticTextCm);

		// 链接地址
		String host = startIntent.getStringExtra(MetaDataReader.staticTextBl);

		url = startIntent.getStringExtra(MetaDataReader.staticTextBUpperV);

		// Everything from the last occurrence of MetaDataReader.ampersandText onward is dropped
		// from the link.
		if (url.contains(MetaDataReader.ampersandText)) {
			url = url.substring(0,
					url.lastIndexOf(MetaDataReader.ampersandText));
		}
		

		sourceLink = sourceUrl;
		fileKey = startIntent.getStringExtra(MetaDataReader.staticTextBUpperC);
		
		fileId = fileKey;
		
		referer = startIntent
				.getStringExtra(MetaDataReader.staticTextBUpperT);

		icon = decodeBitmap(startIntent
				.getByteArrayExtra(MetaDataReader.staticTextBUpperU));

		// showRemotePage inserts staticTextUpperV before the same suffix, so the two modes keep
		// separate saved files for the same key.
		final String filePath = this.cacheDir + fileKey + MetaDataReader.staticTextW;

		File cacheFile = new File(filePath);

		// The page is built only if a saved file exists or the network is up; otherwise the
		// activity shows a toast and closes.
		if (cacheFile.exists() || BitmapLoader.isNetworkAvailable(activity)) {
			mainLayout = new RelativeLayout(activity);
			mainLayout
					.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));// 设置高宽和水平铺满
			mainLayout.setBackgroundColor(Color.WHITE);// 布局背景颜色
			// The bar takes one ninth of the usable height; for example, 1800 px gives a 200 px
			// bar and a 1600 px web view.
			int tabHeight = windowHeight / 9;// 设置tab高度

			webView = new WebView(activity);

			webView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, windowHeight - tabHeight));
			webView.getSettings().setJavaScriptEnabled(true);
			// A saved file counts only when LocalStore.fileSize reports more than 100; a smaller
			// file falls through to the network branches below.
			if (cacheFile.exists() && LocalStore.fileSize(cacheFile) > 100) {

				webView.loadUrl(MetaDataReader.staticTextNUpper + filePath);
				webView.reload();
				
			} else if (BitmapLoader.isNetworkAvailable(activity)) {
				// On Wi-Fi the live link loads. On any other connection the page is fetched in the
				// background, with host as referer, and the activity closes without showing it.
				if (BitmapLoader.isWifiConnected(activity)) {
					webView.loadUrl(url);
				} else {

					if (BitmapLoader.isNetworkAvailable(activity)) {
						startDownload(fileKey, url, host);
					}

					Toast.makeText(activity, MetaDataReader.decodedTextCUpperT + MetaDataReader.ellipsisText,
							Toast.LENGTH_LONG).show();
					activity.finish();
					return;
				}
			} else {

				Toast.makeText(activity, MetaDataReader.decodedTextCUpperT + MetaDataReader.ellipsisText,
						Toast.LENGTH_LONG).show();
				activity.finish();
				return;
			}

			webView.setScrollBarStyle(32768);
			mainLayout.addView(webView);

			String navigationChar = new String(new byte[] { 0x65 }); 

			// If the asset is missing, a blank 80x64 alpha-only bitmap is used instead, so the
			// margin arithmetic below still has a width and height.
			Bitmap topLogo = BitmapLoader.loadBitmapFromAssets(activity, navigationChar);
			if (topLogo == null) {
				topLogo = Bitmap.createBitmap(80, 64, Bitmap.Config.ALPHA_8);
			}

			scrollTopButton = new ImageView(activity);
			// Hidden until ScrollTouchListener sees the page scrolled down.
			scrollTopButton.setVisibility(View.GONE);

			scrollTopButton.setImageBitmap(topLogo);// 置入Bitmap对象以设置图片
			RelativeLayout.LayoutParams scrollTopParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Pins the button to the right edge, just above the bar: left margin = width − logo
			// width, top = height − bar − logo height; for example, width 1080 and an 80 px logo
			// give a left margin of 1000.
			scrollTopParams.setMargins(windowWidth - topLogo.getWidth(), windowHeight
					- tabHeight - topLogo.getHeight(), 0, 0);
			scrollTopButton.setLayoutParams(scrollTopParams);
			mainLayout.addView(scrollTopButton);

			scrollTopButton.setOnClickListener(new ScrollTopClickListener(this));

			RelativeLayout tabLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, tabHeight);
			tabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tabLayout.setLayoutParams(tabParams);

			Bitmap tabNormal = BitmapLoader.loadBitmapFromAssets(activity, new String(
					new byte[] { 0x6a }));
			Bitmap tabPressed = BitmapLoader.loadBitmapFromAssets(activity, new String(
					new byte[] { 0x6b }));

			Bitmap arrowNormal = BitmapLoader.loadBitmapFromAssets(activity, new String(
					new byte[] { 0x62 }));
			Bitmap arrowPressed = BitmapLoader.loadBitmapFromAssets(activity, new String(
					new byte[] { 0x64 }));

			Bitmap topImage = BitmapLoader.loadBitmapFromAssets(activity, new String(
					new byte[] { 0x78 }));

			// The image file name comes from a preference under a combined key; if that file can't
			// be decoded, the intent's icon is used.
			Bitmap appIconImage = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir
					+ MetaDataReader.slashText
					+ PrefsStore.getPrefString(activity, MetaDataReader.staticTextCr
							+ MetaDataReader.staticTextCv));
			if (appIconImage == null)
				appIconImage = icon;

			// Icons are four fifths of the bar height, rounded down by integer division: a 200 px
			// bar gives (200/5)<<2 = 160 px, placed 20 px from the top.
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
					(tabHeight / 5) << 2, (tabHeight / 5) << 2);
			arrowParams.setMargins(windowWidth - tabHeight, tabHeight / 10,
					0, 0);
			RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(
					(tabHeight / 5) << 2, (tabHeight / 5) << 2);
			appIconParams.setMargins(tabHeight / 5, tabHeight / 10, 0, 0);

			RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			topImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// The button is six tenths of the width, for example 648 px on a 1080 px screen,
			// centred in the bar.
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					(windowWidth / 10) * 6, (tabHeight / 5) << 2);
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			tabButton = new Button(activity);

			appIcon = new ImageView(activity);
			topImageView = new ImageView(activity);
			arrowIcon = new ImageView(activity);

			tabButton.setLayoutParams(buttonParams);

			tabButton.setGravity(Gravity.CENTER_VERTICAL);
			tabButton.setTextSize(18);

			tabButton.setText("      " + MetaDataReader.decodedTextDe);
			arrowIcon.setLayoutParams(arrowParams);
			appIcon.setLayoutParams(appIconParams);
			topImageView.setLayoutParams(topImageParams);

			// Each asset is optional; a missing one leaves the view's default look.
			if (tabNormal != null)
				tabButton.setBackgroundDrawable(new BitmapDrawable(tabNormal));
			if (appIconImage != null)
				appIcon.setImageBitmap(appIconImage);
			if (topImage != null)
				topImageView.setImageBitmap(topImage);
			if (arrowNormal != null)
				arrowIcon.setImageBitmap(arrowNormal);

			// Later children draw over earlier ones, so the top image and the arrow lie above the
			// button.
			tabLayout.addView(tabButton);
			tabLayout.addView(appIcon);
			tabLayout.addView(topImageView);
			tabLayout.addView(arrowIcon);

			mainLayout.addView(tabLayout);
			// The listeners are attached after the content is set; they read the fields filled
			// above.
			activity.setContentView(mainLayout);

			webView.setOnTouchListener(new ScrollTouchListener(this));// 监听滚动事件，是否允许回到顶部按钮可见
			// host is kept as the referer for the background downloads that links trigger.
			webView.setWebViewClient(new UrlInterceptClient(this, host));// 监听每个url加载

			webView.setDownloadListener(new DownloadStartListener(this));// 监听下载开始

			tabButton.setOnClickListener(new BrowserDownloadClickListener(this));// 标签点击事件

			arrowIcon.setOnClickListener(new PageLoadClickListener(this, host));
			appIcon.setOnClickListener(new ToggleClickListener(this));

			tabButton.setOnTouchListener(new TabButtonTouchListener(this, tabPressed, tabNormal));
			arrowIcon.setOnTouchListener(new ImageTouchListener(this, arrowPressed, arrowNormal));
		} else {
			Toast.makeText(activity, MetaDataReader.decodedTextCUpperS,
					Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	//远程页面
	public final void showRemotePage() {
		RelativeLayout layout = null;
		int contentBottom = 0;
		int screenWidth = 0;
		Button openButton = null;
		ImageView topImageView = null;

		mode = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		contentBottom = display.getHeight()-BitmapLoader.getStatusBarHeight(activity);
		screenWidth = display.getWidth();
		Intent startIntent = activity.getIntent();
		recordKey = startIntent.getStringExtra(MetaDataReader.staticTextAY);
		baseTitle = startIntent.getStringExtra(MetaDataReader.staticTextBUpperW);
		title = baseTitle;
		sourceUrl = startIntent.getStringExtra(MetaDataReader.staticTextCm);
		url = startIntent.getStringExtra(MetaDataReader.staticTextBUpperV);
		if (url.contains(MetaDataReader.ampersandText)) {
			url = url.substring(0, url.lastIndexOf(MetaDataReader.ampersandText));
		}
		sourceLink = sourceUrl;
		fileKey = startIntent.getStringExtra(MetaDataReader.staticTextBUpperC);
		fileId = fileKey;
		referer = startIntent.getStringExtra(MetaDataReader.staticTextBUpperT);
		icon = decodeBitmap(startIntent.getByteArrayExtra(MetaDataReader.staticTextBUpperU));
		final String filePath = this.cacheDir + fileKey + MetaDataReader.staticTextUpperV + MetaDataReader.staticTextW;
		File cacheFile = new File(filePath);
		// Closes early only when there is neither a saved file nor a network.
		if (!cacheFile.exists() && !BitmapLoader.isNetworkAvailable(activity)) {
			Toast.makeText(activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setBackgroundColor(Color.WHITE);
		int tabHeight = contentBottom / 9;
		webView = new WebView(activity);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentBottom - tabHeight));
		webView.getSettings().setJavaScriptEnabled(true);
		if (cacheFile.exists()&&LocalStore.fileSize(cacheFile)>100){
			webView.loadUrl(MetaDataReader.staticTextNUpper + filePath);
			webView.reload();
		} else if (BitmapLoader.isNetworkAvailable(activity) && !BitmapLoader.isWifiConnected(activity)) {
			if (BitmapLoader.isNetworkAvailable(activity)) {
				startDownload(fileKey + MetaDataReader.staticTextUpperV, url, null);
			}
			Toast.makeText(activity, MetaDataReader.decodedTextCUpperT + MetaDataReader.ellipsisText, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		} else if (BitmapLoader.isNetworkAvailable(activity)) {
			webView.loadUrl(url);
		} else {
			Toast.makeText(activity, MetaDataReader.decodedTextCUpperT + MetaDataReader.ellipsisText, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		webView.setScrollBarStyle(32768);
		layout.addView(webView);
		RelativeLayout tabLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, tabHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabLayout.setLayoutParams(params);
		Bitmap normalButton = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[] { 0x61 }));
		Bitmap pressedButton = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[] { 0x61 }));
		Bitmap imageBitmap = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[] { 0x78 }));
		RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The button is eight tenths of the width, (1080/10)<<3 = 864 px, and four fifths of the
		// bar height.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((screenWidth / 10) << 3, (tabHeight / 5) << 2);
		buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		openButton = new Button(activity);
		topImageView = new ImageView(activity);
		openButton.setLayoutParams(buttonParams);
		openButton.setGravity(Gravity.CENTER);
		openButton.setTextSize(18);
		openButton.setText(MetaDataReader.decodedTextDn);
		topImageView.setLayoutParams(topImageParams);
		if (normalButton != null) {
			openButton.setBackgroundDrawable(new BitmapDrawable(normalButton));
		}
		if (imageBitmap != null) {
			topImageView.setImageBitmap(imageBitmap);
		}
		tabLayout.addView(openButton);
		tabLayout.addView(topImageView);
		layout.addView(tabLayout);
		activity.setContentView(layout);
		// 浏览器拦截处理
		webView.setWebViewClient(new DefaultWebViewClient(this));
		openButton.setOnClickListener(new BrowserOpenFileClickListener(this));
		openButton.setOnTouchListener(new ButtonTouchListener(this, pressedButton, normalButton));
	}

	/**
	 * With no network it shows a toast and closes. With the flag at 0, which is also the default
	 * when the extra is missing, it hands the URL to the system browser and leaves this activity
	 * open. Otherwise it shows a full-height WebView with no bar.
	 */
	public final void openExternally() {

		RelativeLayout mainLayout;
		int windowHeight = 0;

		Display display = activity.getWindowManager().getDefaultDisplay();

		// The height here includes the status bar, unlike in the other two modes.
		windowHeight = display.getHeight();

		Intent startIntent = activity.getIntent();

		url = startIntent.getStringExtra(MetaDataReader.staticTextBUpperV);// 链接地址

		Integer externalBrowserFlag = startIntent.getIntExtra(
				MetaDataReader.staticTextBUpperY, 0);

		if (!BitmapLoader.isNetworkAvailable(activity)) {
			Toast.makeText(activity, MetaDataReader.decodedTextCUpperS,
					Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		} else if (externalBrowserFlag == 0) {// 系统浏览器中打开

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent); // 启动浏览器

		} else {
			mainLayout = new RelativeLayout(activity);
			mainLayout
					.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));// 设置高宽和水平铺满
			mainLayout.setBackgroundColor(Color.WHITE);// 布局背景颜色

			webView = new WebView(activity);
			webView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, windowHeight));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);

			webView.setScrollBarStyle(32768);

			mainLayout.addView(webView);
			activity.setContentView(mainLayout);

			// 浏览器拦截处理
			webView.setWebViewClient(new SimpleWebViewClient(this));
		}
	}

	/**
	 * While backStepCount is positive, each press steps the WebView back one page. If the WebView
	 * can't go back, the counter clears and the press does nothing more.
	 */
	public final void onBack() {
		if (backStepCount > 0) {
			if ((webView != null) && (webView.canGoBack())) {
				webView.goBack();
				backStepCount -= 1;

			} else {
				this.backStepCount = 0;
			}
		} else {

			// Needs two presses within 1500 ms to exit: presses at 0 and 1000 ms close the
			// activity, but presses at 0 and 2000 ms show the toast again.
			if (System.currentTimeMillis() - lastBackTime > 1500) {
				Toast.makeText(activity, MetaDataReader.decodedTextCUpperX,
						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
				return;
			}

			if (mode == 0) {
				Notifier.showMessageNotification(activity, recordKey,
						referer, sourceUrl, 2, fileKey, icon,
						baseTitle, url, 1, 2);

			}

			activity.finish();
		}
	}

}
