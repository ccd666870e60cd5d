/*
 * Shows or hides the page's scroll-to-top button by comparing the WebView's vertical scroll offset
 * at touch down with the offset at touch up.
 */
package com.valnorix.flydoulemi.util;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	private BrowserPage page;
	private int downScrollY;
	private int upScrollY;
	/**
	 * 作用:滚动控制
	 */
	ScrollTouchListener(BrowserPage browserPage) {
		this.page=browserPage;
		// 按下时的滚动条偏移量
		this.downScrollY = 0;
		// 放开时的滚动条偏移量
		this.upScrollY = 0;
	}

	/**
	 * @method onTouch
	 * @description 触屏事件处理
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当按下时，获取滚动条偏移量
			this.downScrollY = page.webView.getScrollY();
		}
		// 当前动作是触屏放开时
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 获得滚动条的偏移量
			this.upScrollY =page.webView.getScrollY();
			// Hidden when the release offset is 50 or less or the page moved up during the touch:
			// down at 400 and up at 300 hides it, down at 300 and up at 400 shows it. Returns
			// false so the WebView still scrolls.
			if ((this.upScrollY <= 50) || (this.upScrollY - this.downScrollY < 0)) {
				page.scrollTopButton.setVisibility(View.GONE);
			} else {
				page.scrollTopButton.setVisibility(View.VISIBLE);
			}
		}

		return false;
	}
}
