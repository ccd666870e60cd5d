/*
 * Changes the more button's background to infoPressedIcon on press and back to infoIcon on
 * release. A state whose bitmap is still null keeps the current background.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 推广页面“更多”按钮按下与放开时换图
 */
final class ButtonBackgroundTouchListener implements View.OnTouchListener {
	private PromoScreen screen;

	ButtonBackgroundTouchListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && screen.infoPressedIcon != null) {
			v.setBackgroundDrawable(new BitmapDrawable(screen.infoPressedIcon));
		} else if (event.getAction() == MotionEvent.ACTION_UP && screen.infoIcon != null) {
			v.setBackgroundDrawable(new BitmapDrawable(screen.infoIcon));
		}
		// false passes the touch on, so the tap still reaches the button's click handling.
		return false;
	}
}
