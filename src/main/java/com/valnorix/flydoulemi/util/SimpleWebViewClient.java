/*
 * Client for the full-height WebView of openExternally: every link loads in place because
 * shouldOverrideUrlLoading returns false, and page completion only calls the base class.
 */
package com.valnorix.flydoulemi.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 非远程URL浏览器拦截处理
 */
final class SimpleWebViewClient extends WebViewClient {

	/**
	 * 非远程URL浏览器拦截处理
	 */
	SimpleWebViewClient(BrowserPage browserPage) {
	}
	/**
	 * 页面加载后的处理
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	/**
	 * 加载指定URL。返回false
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
