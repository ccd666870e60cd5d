/*
 * Cancels the progress screen. Setting the shared loadingState to 0 makes ProgressMonitorThread
 * stop at its next check, and then the activity is closed.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

/**
 * 下载进度页面的取消按钮：停止进度并关闭
 */
final class StopAnimationClickListener implements View.OnClickListener {
	private PromoScreen screen;

	StopAnimationClickListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void onClick(View v) {
		PromoScreen.loadingState = 0;
		screen.activity.finish();
	}
}
