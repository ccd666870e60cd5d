/*
 * Runnable that GifView.stop posts to the view's thread. It frees the decoder and recycles the
 * current frame bitmap.
 */
package com.valnorix.winadsbanner.banner.gif;

final class ClearGifTask implements Runnable {
	private GifView view;

	ClearGifTask(GifView gifView) {
		this.view = gifView;
	}

	@Override
	public final void run() {
		if (this.view.decoder != null) {
			this.view.decoder.free();
			// Nulling the fields means onDraw skips drawing instead of touching a freed decoder or
			// a recycled bitmap.
			this.view.decoder = null;
		}

		if (this.view.currentFrame != null) {
			this.view.currentFrame.recycle();
			this.view.currentFrame = null;
		}
	}
}
