/*
 * Closes the splash by finishing the whole hosting flydouIAlemi activity.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

/**
 * 闪屏的关闭按钮
 */
final class CloseSplashClickListener implements View.OnClickListener {
	private PromoScreen screen;

	CloseSplashClickListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void onClick(View v) {
		screen.activity.finish();
	}
}
