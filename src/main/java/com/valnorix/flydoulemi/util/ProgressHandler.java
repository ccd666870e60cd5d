/*
 * Receives progress messages on the main looper, so the views can be changed even though
 * ProgressMonitorThread sends from another thread; at 100 percent it resets loadingState and
 * closes the screen.
 */
package com.valnorix.flydoulemi.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

/**
 * 下载进度页面：按进度（arg1，百分数）拉长进度条、更新百分比；满 100% 关闭
 */
final class ProgressHandler extends Handler {
	private PromoScreen screen;

	ProgressHandler(PromoScreen promoScreen) {
		super(Looper.getMainLooper());
		this.screen = promoScreen;
	}

	@Override
	public void handleMessage(Message msg) {
		// Values above 100 are capped, so an arg1 of 105 still draws a full bar and reaches the
		// finish branch.
		int percent = Math.min(msg.arg1, 100);
		ViewGroup.LayoutParams bar = screen.progressBarView.getLayoutParams();
		// The bar width is a share of view 602's width: for a 400-pixel track at 35 percent,
		// 400*35/100 = 140; multiplying before dividing keeps the integer result exact.
		bar.width = screen.activity.findViewById(602).getLayoutParams().width * percent / 100;
		screen.progressBarView.setLayoutParams(bar);
		screen.hintView.setText(MetaDataReader.decodedTextCUpperZ + percent + MetaDataReader.percentText);
		if (percent == 100) {
			PromoScreen.loadingState = 0;
			screen.activity.finish();
		}
	}
}
