/*
 * Adapts BrowserListener events to the owning AdBrowser. Page start and finish show and hide an
 * animated progress view. Download URLs go to a new DownloadTask, and load requests go straight to
 * the web view.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.view.View;

final class BrowserCallback implements BrowserListener {

	private AdBrowser owner;

	BrowserCallback(AdBrowser browser) {
		this.owner = browser;
	}

	@Override
	public final void onPageStarted() {
		owner.progressView.setVisibility(View.VISIBLE);
		owner.progressView.startAnimation(owner.progressAnimation);
	}

	@Override
	public final void onDownload(String url) {
		new DownloadTask(owner.context, url).execute(url);
	}

	@Override
	public final void onPageFinished() {
		owner.progressView.clearAnimation();
		owner.progressView.setVisibility(View.GONE);
		// The back and forward buttons are refreshed after each page so they follow the web view's
		// new history.
		owner.backButton.setEnabled(owner.webView.canGoBack());
		owner.forwardButton.setEnabled(owner.webView.canGoForward());
	}

	@Override
	public final void onLoadUrl(String url) {
		owner.webView.loadUrl(url);
	}
}
