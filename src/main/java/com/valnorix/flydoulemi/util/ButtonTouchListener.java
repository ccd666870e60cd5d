/*
 * Swaps a view's background on touch: the pressed bitmap on ACTION_DOWN, the normal one on
 * ACTION_UP, and no change when the matching bitmap is null. It returns false so the view's own
 * click handling still runs; other actions such as ACTION_CANCEL leave the current background as
 * it is.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {

	private Bitmap pressedBitmap;
	private Bitmap normalBitmap;
	/**
	 * 按钮触摸监听器
	 * @param pressedBitmap 按下时的背景
	 * @param normalBitmap 放开时的背景
	 */
	ButtonTouchListener(BrowserPage browserPage, Bitmap pressedBitmap, Bitmap normalBitmap) {
		this.pressedBitmap=pressedBitmap;
		this.normalBitmap=normalBitmap;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (pressedBitmap != null)) {
			view.setBackgroundDrawable(new BitmapDrawable(pressedBitmap));
		} else if ((event.getAction() == MotionEvent.ACTION_UP) && (normalBitmap != null)) {
			view.setBackgroundDrawable(new BitmapDrawable(normalBitmap));
		}
		return false;
	}

}
