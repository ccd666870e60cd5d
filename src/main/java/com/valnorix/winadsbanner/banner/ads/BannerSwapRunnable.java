package com.valnorix.winadsbanner.banner.ads;

import android.view.View;

/**
 * Swaps the new banner in for the previous one, shows or hides it as the ad view was, starts its
 * marquee and schedules the next ad.
 */
final class BannerSwapRunnable implements Runnable {
	private AdRequestThread thread;
	private int visibility;

	BannerSwapRunnable(AdRequestThread thread, int visibility) {
		this.thread = thread;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		AdView adView = thread.adView;
		if (adView.previousBanner != null) adView.removeView(adView.previousBanner);
		adView.addView(adView.banner);
		adView.handler.sendEmptyMessage(visibility == View.VISIBLE ? 1 : 2);
		adView.handler.sendEmptyMessage(15);
		adView.scheduleRefresh();
	}
}
