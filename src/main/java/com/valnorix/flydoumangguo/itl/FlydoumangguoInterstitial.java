package com.valnorix.flydoumangguo.itl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.controller.CountryCodeHelper;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.model.obj.Ration;

/**
 * An interstitial ad over an activity: asks the server-to-server platform (type 2000) for an ad
 * once the activity's layout is attached, and shows it as soon as it has come.
 */
public class FlydoumangguoInterstitial {

	/** The UI thread, where the ad is shown. */
	public final Handler handler = new Handler(Looper.getMainLooper());

	private final FlydoumangguoConfigCenter configCenter = new FlydoumangguoConfigCenter();

	final FlydoumangguoInterstitialCore core;

	public FlydoumangguoInterstitial(Activity activity, String appId) {
		configCenter.setAppid(appId);
		configCenter.setAdType(128);
		configCenter.setView((ViewGroup) activity.findViewById(android.R.id.content));
		configCenter.setCountryCode(CountryCodeHelper.getCountryCode(activity));
		final Ration ration = new Ration();
		ration.type = 2000;
		ration.key = appId;
		core = new FlydoumangguoInterstitialCore(this);
		// asked once the layout is attached, so that an answer's networks can be posted to its handler
		configCenter.getView().post(new Runnable() {
			public void run() {
				core.requestAd(ration);
			}
		});
	}

	public FlydoumangguoConfigCenter getFlydoumangguoConfigCenter() {
		return configCenter;
	}
}
