package com.valnorix.flydoumangguo.adp;

import android.view.ViewGroup;

import com.valnorix.flydoumangguo.model.obj.Ration;

/**
 * An adapter serves one ration's ad into the ad layout. AdapterHelper builds it by the class name
 * that getPlatformInfo gives for the ration's type; handle() asks for the ad, and the core listener
 * hears whether it came.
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

	/** Asks the network for the ad. */
	public abstract void handle();
}
