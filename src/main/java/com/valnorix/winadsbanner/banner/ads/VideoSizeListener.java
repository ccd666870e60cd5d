/*
 * Resizes a VideoPlayerView's layout when its MediaPlayer reports a new video size.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	private VideoPlayerView playerView;

	VideoSizeListener(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The size is read back from the player instead of from the callback arguments.
		this.playerView.videoWidth = mp.getVideoWidth();
		this.playerView.videoHeight = mp.getVideoHeight();

		// Layout is updated only when both video dimensions are known and SurfaceCallback has
		// already recorded a positive surface width.
		if (this.playerView.videoWidth != 0 && this.playerView.videoHeight != 0 && this.playerView.surfaceWidth > 0) this.playerView.updateLayout();
	}
}
