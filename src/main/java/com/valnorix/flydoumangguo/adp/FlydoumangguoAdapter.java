package com.valnorix.flydoumangguo.adp;

import android.view.ViewGroup;

import com.valnorix.flydoumangguo.itl.FlydoumangguoInterstitialCore;
import com.valnorix.flydoumangguo.model.obj.Ration;

/**
 * An adapter serves one ration's ad into the ad layout. AdapterHelper builds it by the class name
 * that getPlatformInfo gives for the ration's type; handle() asks for the ad, the core listener
 * hears whether it came, and an interstitial core hears of its show, clicks and close.
 */
public abstract class FlydoumangguoAdapter {

	/** What a core hears from the adapter it asked. */
	public interface FlydoumangguoCoreListener {
		void requestAdSuccess(ViewGroup layout, int type);

		void requestAdFail(ViewGroup layout);
	}

	public ViewGroup adLayout;
	private Ration ration;
	protected FlydoumangguoCoreListener coreListener;

	/** The interstitial core that asked; each of its setters below hands the same core. */
	protected FlydoumangguoInterstitialCore interstitialCore;

	public FlydoumangguoAdapter(ViewGroup adLayout, Ration ration) {
		this.adLayout = adLayout;
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	public void setFlydoumangguoCoreListener(FlydoumangguoCoreListener listener) {
		this.coreListener = listener;
	}

	public void setFlydoumangguoInterstitialCore(FlydoumangguoInterstitialCore core) {
		this.interstitialCore = core;
		core.adapter = this;
	}

	public void setFlydoumangguoInterstitialShowListener(FlydoumangguoInterstitialCore core) {
		this.interstitialCore = core;
	}

	public void setFlydoumangguoCorePlayEndListener(FlydoumangguoInterstitialCore core) {
		this.interstitialCore = core;
	}

	public void setFlydoumangguoInterstitialCloseedListener(FlydoumangguoInterstitialCore core) {
		this.interstitialCore = core;
	}

	public void setFlydoumangguoVideoReward(FlydoumangguoInterstitialCore core) {
		this.interstitialCore = core;
	}

	/** Asks the network for the ad. */
	public abstract void handle();

	/** Whether the ad is loaded before it is shown. */
	public abstract boolean isSupportLoad();

	public abstract void showInterstitialAd();

	/** Plays the ad as a video; an adapter without one shows its interstitial. */
	public void startVideo() {
		showInterstitialAd();
	}

	/** Ends the ad and lets go of its views. */
	public abstract void finish();

	public abstract void clearCache();
}
