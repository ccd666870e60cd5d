package com.valnorix.winadsbanner.banner.ads;

/** What AdBrowser's WebView tells as it loads an ad's pages. */
interface BrowserListener {
	void onPageStarted();

	void onDownload(String url);

	void onPageFinished();

	void onLoadUrl(String url);
}
