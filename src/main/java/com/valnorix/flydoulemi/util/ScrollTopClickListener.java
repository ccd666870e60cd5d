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
	public final void onClick(View paramView) {
		page.webView.scrollTo(0, 0);
		paramView.setVisibility(View.GONE);
	}

}
