package com.valnorix.flydoumangguo.adp.a2;

import android.view.View;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.adp.s2s.FlydoumangguoItlAdapter;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.splash.FlydoumangguoSplashCore;

/**
 * The server-to-server splash adapter (platform type 2000). It asks the S2S server for the ration's
 * ad as the interstitial adapter does, with the splash's app, ad type and country, and shows the ad
 * that came in the splash layout. A tap on it is the splash's click and opens the ad's link.
 */
public class FlydoumangguoS2sAdapter extends FlydoumangguoItlAdapter {

	public FlydoumangguoS2sAdapter(ViewGroup adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	protected FlydoumangguoConfigCenter getFlydoumangguoConfigCenter() {
		return ((FlydoumangguoSplashCore) coreListener).getFlydoumangguoConfigCenter();
	}

	/** Puts the ad's view into the splash layout before the core hears that it came. */
	@Override
	protected void sendRequestSucceed() {
		adLayout.post(new Runnable() {
			public void run() {
				if (s2sEntity.getType() == 2) {
					adView.loadDataWithBaseURL(null, s2sEntity.getAd_html(), "text/html", "utf-8", null);
				}
				adView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sendInterstitialClickCount();
						openClickUrl(s2sEntity.getClk());
					}
				});
				adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				FlydoumangguoS2sAdapter.super.sendRequestSucceed();
			}
		});
	}

	/** The splash core counts the clicks on its layout. */
	@Override
	protected void sendInterstitialClickCount() {
		adLayout.performClick();
	}
}
