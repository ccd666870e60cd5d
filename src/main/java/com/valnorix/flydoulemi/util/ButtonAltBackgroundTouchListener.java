/*
 * Shows frameB as the download button's background while it is pressed and frameA once it is
 * released. A swap whose bitmap is null is skipped.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 推广页面下载按钮按下与放开时换图
 */
final class ButtonAltBackgroundTouchListener implements View.OnTouchListener {
	private PromoScreen screen;

	ButtonAltBackgroundTouchListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && screen.frameB != null) {
			v.setBackgroundDrawable(new BitmapDrawable(screen.frameB));
		} else if (event.getAction() == MotionEvent.ACTION_UP && screen.frameA != null) {
			v.setBackgroundDrawable(new BitmapDrawable(screen.frameA));
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}
