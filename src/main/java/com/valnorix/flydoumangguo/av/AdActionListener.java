package com.valnorix.flydoumangguo.av;

/**
 * What the ad page tells through TrackingAdView: a click, another action, a click to count.
 */
public interface AdActionListener {
	void onAdClick();

	void onAdAction();

	void onCountClick();
}
