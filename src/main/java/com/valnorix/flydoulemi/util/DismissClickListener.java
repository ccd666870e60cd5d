/*
 * Finishes the host activity when the image screen's close button is tapped.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

/**
 * 图片页的关闭按钮
 */
final class DismissClickListener implements View.OnClickListener {
	private PromoScreen screen;

	DismissClickListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void onClick(View v) {
		screen.activity.finish();
	}
}
