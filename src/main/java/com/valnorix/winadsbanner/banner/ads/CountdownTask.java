package com.valnorix.winadsbanner.banner.ads;

import java.util.TimerTask;

/** Each second shows the seconds left on the video ad, and closes it when none are. */
final class CountdownTask extends TimerTask {
	private VideoAdView view;
	private int seconds;

	CountdownTask(VideoAdView view, int seconds) {
		this.view = view;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		if (seconds <= 0) {
			cancel();
			view.close();
			return;
		}
		view.durationSeconds = seconds--;
		view.post(new Runnable() {
			public void run() {
				view.showCountdown();
			}
		});
	}
}
