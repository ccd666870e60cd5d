/*
 * Finishes the host activity when the web screen's close button is tapped.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

/**
 * 网页页的关闭按钮
 */
final class ExitClickListener implements View.OnClickListener {
	private PromoScreen screen;

	ExitClickListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void onClick(View v) {
		screen.activity.finish();
	}
}
