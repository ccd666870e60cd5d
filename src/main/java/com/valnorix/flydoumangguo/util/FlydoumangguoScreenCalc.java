package com.valnorix.flydoumangguo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sums for the ad requests.
 */
public final class FlydoumangguoScreenCalc {

	/**
	 * The picture size that fits the activity's screen, as "widthxheight" in pixels.
	 */
	public static String getPngSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
