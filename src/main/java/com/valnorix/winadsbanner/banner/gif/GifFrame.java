/*
 * Node of a singly linked frame list that holds one decoded bitmap and its delay.
 */
package com.valnorix.winadsbanner.banner.gif;

import android.graphics.Bitmap;

public final class GifFrame {
	public Bitmap bitmap;
	public int delay;
	public GifFrame next = null;

	public GifFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
