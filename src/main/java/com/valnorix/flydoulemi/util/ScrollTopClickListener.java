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

		int x = 0;
		int y = 0;
		page.webView.scrollTo(x, y);
		paramView.setVisibility(View.GONE);
	}

}
