/*
 * Returns the stored location string through AppUtil.getPreference, or "" when StringUtil.isEmpty
 * reports the stored value empty.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import com.valnorix.winadsbanner.banner.util.AppUtil;
import com.valnorix.winadsbanner.banner.util.StringUtil;

public final class LocationHelper {
	private static String cacheLocation;

	public static String getLocation(Context context) {

		// The static cache is overwritten on every call, so it only holds the last value read.
		cacheLocation = AppUtil.getPreference(context, "location", "locationdataNew");

		if (StringUtil.isEmpty(cacheLocation)) {
			return "";
		} else {
			return cacheLocation;
		}
	}

}
