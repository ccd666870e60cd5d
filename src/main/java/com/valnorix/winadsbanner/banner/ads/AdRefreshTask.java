/*
 * A timer task that asks the given AdView to refresh its ad each time it fires, on the timer's
 * thread.
 */
package com.valnorix.winadsbanner.banner.ads;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {

	private AdView adView;

	AdRefreshTask(AdView adView) {
		super();
		this.adView = adView;
	}

	public final void run() {

		adView.refreshAd();

	}
}
