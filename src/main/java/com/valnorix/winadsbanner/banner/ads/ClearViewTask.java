/*
 * Runnable that tears down a VideoAdView. It cancels the countdown, stops and hides the player if
 * there is one, removes the child views, drops the content and hides the view.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.view.View;

final class ClearViewTask implements Runnable {
	private VideoAdView view;

	ClearViewTask(VideoAdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.cancelCountdown();

		// The player is stopped before removeAllViews detaches it.
		if (this.view.videoView != null) {
			this.view.videoView.stopPlayback();
			this.view.videoView.setVisibility(View.GONE);
		}

		this.view.removeAllViews();
		this.view.content = null;
		this.view.setVisibility(View.GONE);
	}
}
