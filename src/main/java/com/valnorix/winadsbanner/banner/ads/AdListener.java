package com.valnorix.winadsbanner.banner.ads;

/**
 * What the app that places an AdView hands it to hear whether a request brought an ad.
 */
public interface AdListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);
}
