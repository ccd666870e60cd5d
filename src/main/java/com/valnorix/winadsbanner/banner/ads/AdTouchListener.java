/*
 * Touch listener for a banner ad that starts the owner's click handling. It skips ads without
 * click handling and shows a network error when the device is offline.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.view.MotionEvent;
import android.view.View;

import com.valnorix.winadsbanner.banner.util.AppUtil;

final class AdTouchListener implements View.OnTouchListener {
	private BannerView owner;
	private AdInfo ad;

	AdTouchListener(BannerView bannerView, AdInfo adInfo) {
		owner = bannerView;
		ad = adInfo;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// A null ad, or one whose clickType is "0", gets no click handling.
		if (ad == null || "0".equals(ad.clickType)) return false;

		if (!AppUtil.isNetworkAvailable(owner.context)) {
			AppUtil.showNetworkError(owner.context);
			return false;
		}

		owner.handleClick(owner.clickInfo);
		// Each path returns false, so the event is never consumed and other handlers still receive
		// it.
		return false;
	}
}
