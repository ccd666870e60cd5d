package com.valnorix.winadsbanner.banner.ads;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {

	private AdView adView;

	AdRefreshTask(AdView owner1) {
		super();
		this.adView = owner1;
	}

	public final void run() {

		adView.refreshAd();

	}
}
