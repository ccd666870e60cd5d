/*
 * Shows closePressedIcon on the close image while it is pressed and closeIcon once it is released.
 * The view must be an ImageView for the cast.
 */
package com.valnorix.flydoulemi.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 推广页面关闭图标按下与放开时换图
 */
final class ImageSwapTouchListener implements View.OnTouchListener {
	private PromoScreen screen;

	ImageSwapTouchListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && screen.closePressedIcon != null) {
			((ImageView) v).setImageBitmap(screen.closePressedIcon);
		} else if (event.getAction() == MotionEvent.ACTION_UP && screen.closeIcon != null) {
			((ImageView) v).setImageBitmap(screen.closeIcon);
		}
		// false lets the click listener on the same view still receive the tap.
		return false;
	}
}
