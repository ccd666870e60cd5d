/*
 * Lays a full-size black container over an inner layout that holds the player and a spinner, both
 * centred, and a hidden countdown pinned top-right. VideoPlaybackController gets the player's
 * events. CountdownTask sets durationSeconds on the timer thread and posts showCountdown. close
 * posts ClearViewTask, so removal runs on the UI thread whichever thread calls it.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

/**
 * Plays an ad's video over the screen: the player, a loading circle until it starts, and the
 * seconds left in a corner. It closes when the video or its countdown ends.
 */
final class VideoAdView extends RelativeLayout {
	String videoUrl;
	VideoPlayerView videoView;
	View loadingView;
	RelativeLayout content;
	CountdownTask countdownTask;
	Timer countdownTimer;
	int durationSeconds;
	TextView countdownText;

	VideoAdView(Context ctx, String url) {
		super(ctx);
		this.videoUrl = url;
		setBackgroundColor(Color.BLACK);
		content = new RelativeLayout(ctx);
		videoView = new VideoPlayerView(ctx, new VideoPlaybackController(this));
		content.addView(videoView, centered());
		loadingView = new ProgressBar(ctx);
		content.addView(loadingView, centered());
		countdownText = new TextView(ctx);
		countdownText.setTextColor(Color.WHITE);
		countdownText.setVisibility(GONE);
		LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		corner.addRule(ALIGN_PARENT_TOP);
		corner.addRule(ALIGN_PARENT_RIGHT);
		content.addView(countdownText, corner);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * A new params object per call, since each child gets its own.
	 */
	private static LayoutParams centered() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		return params;
	}

	void showCountdown() {
		// With durationSeconds 5 this shows "5秒"; the text stays hidden until the first tick.
		countdownText.setText(durationSeconds + "秒");
		countdownText.setVisibility(VISIBLE);
	}

	void cancelCountdown() {
		// Both are null until set from outside, so each is checked before it is cancelled.
		if (countdownTask != null) countdownTask.cancel();
		if (countdownTimer != null) countdownTimer.cancel();
	}

	void close() {
		// CountdownTask calls this from its timer thread, so the work is posted rather than run
		// here.
		post(new ClearViewTask(this));
	}
}
