/*
 * WebView client for the remote page that keeps every link loading in place by returning false and
 * adds nothing when a page finishes.
 */
package com.valnorix.flydoulemi.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DefaultWebViewClient extends WebViewClient {

	DefaultWebViewClient(BrowserPage browserPage) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
	
}
