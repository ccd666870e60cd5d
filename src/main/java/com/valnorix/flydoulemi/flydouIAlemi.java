/*
 * Hosts every promotion screen in one activity, choosing the screen from the launching Intent's
 * number under MetaDataReader.noText. Codes one to three build a BrowserPage, which shows a cached
 * page, shows a remote page or opens the link externally. Every other code builds a PromoScreen
 * and calls the method matching the code, with showLoading for any unmatched value. Exactly one of
 * the two helpers is set, and Back is passed to whichever one exists.
 */
package com.valnorix.flydoulemi;

import android.app.Activity;
import android.os.Bundle;

import com.valnorix.flydoulemi.util.BrowserPage;
import com.valnorix.flydoulemi.util.MetaDataReader;
import com.valnorix.flydoulemi.util.PromoScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广页面：启动 Intent 的页面号（MetaDataReader.noText）选择 BrowserPage 或 PromoScreen 的页面
 */
public class flydouIAlemi extends Activity {
	/** 本页面已开始下载的文件标识 */
	public List<String> startedFileKeys = new ArrayList<String>();
	/**
	 * Set only for codes one to three; onBackPressed relies on it being null for every other code.
	 */
	private BrowserPage browserPage;
	private PromoScreen promoScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An Intent without a screen number falls back to codeOne, the cached browser page.
		Integer screen = getIntent().getIntExtra(MetaDataReader.noText, MetaDataReader.codeOne);
		if (screen.equals(MetaDataReader.codeOne)) {
			browserPage = new BrowserPage(this);
			browserPage.showCachedPage();
		} else if (screen.equals(MetaDataReader.codeTwo)) {
			browserPage = new BrowserPage(this);
			browserPage.showRemotePage();
		} else if (screen.equals(MetaDataReader.codeThree)) {
			browserPage = new BrowserPage(this);
			browserPage.openExternally();
		} else {
			promoScreen = new PromoScreen(this);
			if (screen.equals(MetaDataReader.codeFour)) {
				promoScreen.showSplash();
			} else if (screen.equals(MetaDataReader.codeFive)) {
				promoScreen.showList();
			} else if (screen.equals(MetaDataReader.codeSix)) {
				promoScreen.showDetail();
			} else if (screen.equals(MetaDataReader.codeSeven)) {
				promoScreen.showImage();
			} else if (screen.equals(MetaDataReader.codeMinusFour)) {
				promoScreen.showWeb();
			} else {
				promoScreen.showLoading();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (browserPage != null) {
			browserPage.onBack();
		} else {
			// promoScreen is non-null whenever browserPage is null, because onCreate always builds
			// one of the two.
			promoScreen.handleBack();
		}
	}
}
