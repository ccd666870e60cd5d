/*
 * SurfaceHolder callback that keeps a VideoPlayerView's surface state in step with its player. It
 * records the surface size, attaches the player to the new surface and resumes or reopens the
 * video according to the view's currentState and targetState values. When the surface is destroyed
 * it releases the player.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	private VideoPlayerView playerView;

	SurfaceCallback(VideoPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// VideoSizeListener waits for surfaceWidth to be positive before it lays out, so these
		// values gate its resizing.
		playerView.surfaceWidth = width;
		playerView.surfaceHeight = height;
		boolean shouldPlay = playerView.targetState == 3;
		if (playerView.mediaPlayer != null && shouldPlay) {
			// A saved seek position is applied before start, so playback resumes where it left off
			// rather than at zero.
			if (playerView.seekPosition != 0) playerView.seekTo(playerView.seekPosition);

			playerView.start();
		}

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The holder is stored before the player is touched because setDisplay, openVideo and
		// stopPlayback below read it from the view.
		playerView.surfaceHolder = holder;
		if (playerView.mediaPlayer != null) {
			playerView.updateLayout();
			playerView.mediaPlayer.setDisplay(playerView.surfaceHolder);
			if (playerView.currentState == 6 && playerView.targetState == 7) {
				if (playerView.surfaceHolder == null && playerView.currentState == 6)
					playerView.targetState = 7;
				else if (playerView.mediaPlayer != null) {
					playerView.stopPlayback();
					playerView.openVideo();
				}
			} else if (playerView.targetState == 3) playerView.start();
		} else
			playerView.openVideo();

		// Sets up and opens the ad's video when the branches above left no player, as on first creation.
		if (playerView.mediaPlayer == null) playerView.listener.prepare();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		playerView.surfaceHolder = null;
		// The player is kept when currentState is 6 and released in every other state.
		if (playerView.currentState != 6) playerView.release(true);

	}
}
