/*
 * Opens a MediaPlayer on videoUri only when both the URI and a surface holder exist. The player is
 * prepared asynchronously; onPrepared sizes the surface, applies any pending seek and calls
 * listener.start. Both completion and errors, including those thrown while opening, end in
 * listener.release. currentState follows the player, while targetState records the last request.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays videoUri on a MediaPlayer once its surface exists (SurfaceCallback), and tells its listener
 * when the video is ready and when it has ended or failed. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 5 completed, 6 suspended, 7 resuming.
 */
final class VideoPlayerView extends SurfaceView implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	Uri videoUri;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	VideoPlayerListener listener;
	int currentState;
	int targetState;
	int duration = -1;
	int seekPosition;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;

	VideoPlayerView(Context ctx, VideoPlayerListener listener) {
		super(ctx);
		this.listener = listener;
		getHolder().addCallback(new SurfaceCallback(this));
	}

	void openVideo() {
		// Returns quietly when either is missing, so it has to be called again once the other
		// arrives.
		if (videoUri == null || surfaceHolder == null) return;
		// release(false) drops an earlier player but keeps targetState.
		release(false);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		// -1 means the length is not known yet.
		duration = -1;
		try {
			mediaPlayer.setDataSource(getContext(), videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
			currentState = 1;
		} catch (IOException | RuntimeException e) {
			// Failures while opening go through onError, so the listener still hears release and
			// the state becomes -1.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		currentState = 2;
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		// A zero dimension leaves the surface's size as it was.
		if (videoWidth != 0 && videoHeight != 0) updateLayout();
		// Applies a seek that seekTo held back while the player was not ready.
		if (seekPosition != 0) seekTo(seekPosition);
		listener.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		currentState = targetState = 5;
		listener.release();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		currentState = targetState = -1;
		listener.release();
		return true;
	}

	boolean isInPlaybackState() {
		// With a player, only states 2, 3, 5, 6 and 7 accept start and seek; -1, 0 and 1 do not.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Recorded even when nothing starts, yet onPrepared calls listener.start without reading
		// targetState.
		targetState = 3;
	}

	void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekPosition = 0;
		} else {
			// Held back until onPrepared, which seeks to it.
			seekPosition = msec;
		}
	}

	void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = targetState = 0;
		}
	}

	void release(boolean clearTarget) {
		if (mediaPlayer != null) {
			// Reset and release free the player; currentState returns to idle (0).
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (clearTarget) targetState = 0;
		}
	}

	/** The surface takes the video's size. */
	void updateLayout() {
		getHolder().setFixedSize(videoWidth, videoHeight);
		requestLayout();
	}
}
