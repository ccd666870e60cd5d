package com.valnorix.winadsbanner.banner.gif;

/**
 * Shows a GifView's frames in turn, each for its delay, from the first again after the last, for
 * as long as the view runs.
 */
final class AnimationThread extends Thread {
	private GifView view;

	AnimationThread(GifView view) {
		this.view = view;
	}

	@Override
	public void run() {
		GifFrame frame = null;
		while (view.running) {
			GifDecoder decoder = view.decoder;
			frame = frame == null || frame.next == null ? (decoder == null ? null : decoder.frames) : frame.next;
			if (frame == null) return;
			if (!view.paused) {
				view.currentFrame = frame.bitmap;
				if (view.redrawHandler != null) view.redrawHandler.sendEmptyMessage(0);
			}
			try {
				Thread.sleep(frame.delay > 0 ? frame.delay : 100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
