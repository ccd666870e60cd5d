package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {

	private Bitmap box4;
	private Bitmap faceImage;
	/**
	 * 按钮触摸监听器
	 * @param pressedBitmap 按下时的背景
	 * @param normalBitmap 放开时的背景
	 */
	ButtonTouchListener(BrowserPage browserPage, Bitmap pressedBitmap, Bitmap normalBitmap) {
		this.box4=pressedBitmap;
		this.faceImage=normalBitmap;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (box4 != null)) {
			view.setBackgroundDrawable(new BitmapDrawable(box4));
		} else if ((event.getAction() == MotionEvent.ACTION_UP) && (faceImage != null)) {
			view.setBackgroundDrawable(new BitmapDrawable(faceImage));
		}
		return false;
	}

}
