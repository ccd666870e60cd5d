/*
 * Scrolls the page's WebView back to the top when the button is clicked, then hides the button
 * until ScrollTouchListener shows it again.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {

	private BrowserPage page;
	/**
	 * 滚动到顶部点击事件
	 */
	ScrollTopClickListener(BrowserPage browserPage) {
		this.page=browserPage;
	}	

	@Override
	public final void onClick(View view) {
		page.webView.scrollTo(0, 0);
		view.setVisibility(View.GONE);
	}

}
