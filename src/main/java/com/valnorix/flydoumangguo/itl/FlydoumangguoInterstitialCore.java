package com.valnorix.flydoumangguo.itl;

import android.view.ViewGroup;

import com.valnorix.flydoumangguo.adp.AdapterHelper;
import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.util.L;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Asks an interstitial ration's adapter for its ad and shows the ad when it has come; hears the
 * adapter's show, clicks and close. S2sInterstitialCore does the same for the SDK networks of a
 * server-to-server answer.
 */
public class FlydoumangguoInterstitialCore implements FlydoumangguoAdapter.FlydoumangguoCoreListener {

	public final FlydoumangguoInterstitial flydoumangguoInterstitial;

	/** Keeps the original type of each ration by its reduced type. */
	protected final FlydoumangguoConfigCenter nidConfig;

	/** The adapters asked, by their key; curReqKey is the one asked last. */
	protected final HashMap<String, WeakReference<FlydoumangguoAdapter>> weakAdapters =
			new HashMap<String, WeakReference<FlydoumangguoAdapter>>();
	protected String curReqKey;

	/**
	 * The adapter this core asked last, held while it is the current one: weakAdapters alone would
	 * let a network's adapter go between the ad's coming and its show.
	 */
	public FlydoumangguoAdapter adapter;

	public FlydoumangguoInterstitialCore(FlydoumangguoInterstitial flydoumangguoInterstitial) {
		this.flydoumangguoInterstitial = flydoumangguoInterstitial;
		this.nidConfig = flydoumangguoInterstitial.getFlydoumangguoConfigCenter();
	}

	/** Builds the ration's interstitial adapter and asks it for the ad. */
	void requestAd(Ration ration) {
		adapter = AdapterHelper.buildAdapter(nidConfig.getView(), ration, false);
		if (adapter == null) {
			requestAdFail(null);
			return;
		}
		adapter.setFlydoumangguoCoreListener(this);
		adapter.setFlydoumangguoInterstitialCore(this);
		adapter.handle();
	}

	@Override
	public void requestAdSuccess(ViewGroup layout, int type) {
		L.i("flydoumangguo", "interstitial ad came, type:" + type);
		showInterstitialAd(false);
	}

	public void requestAdSuccess(ViewGroup layout, int type, int width, int height) {
		requestAdSuccess(layout, type);
	}

	@Override
	public void requestAdFail(ViewGroup layout) {
		L.i("flydoumangguo", "interstitial request failed");
	}

	/** Shows the ad on the UI thread. */
	public void showInterstitialAd(boolean b) {
		flydoumangguoInterstitial.handler.post(new Runnable() {
			public void run() {
				adapter.showInterstitialAd();
			}
		});
	}

	public void onInterstitialShowSucceed(Ration ration) {
		L.i("flydoumangguo", "interstitial shown, type:" + ration.type);
	}

	public void countClick(Ration ration) {
		L.i("flydoumangguo", "interstitial clicked, type:" + ration.type);
	}

	public void onInterstitialCloseed() {
		L.i("flydoumangguo", "interstitial closed");
	}

	public void onInterstitialAutomaticClosingCloseed() {
		L.i("flydoumangguo", "interstitial closed itself");
	}

	public void onVideoReward(String name, double value) {
		L.i("flydoumangguo", "video reward " + name + ":" + value);
	}
}
