package com.valnorix.flydoumangguo.itl;

import android.content.DialogInterface;

/**
 * What the interstitial's dialog tells its adapter: the ad clicked, closed, or shown.
 */
public interface InterstitialDialogListener {
	void onAdClick();

	void onAdClose();

	void onShow(DialogInterface dialog);
}
