package com.valnorix.flydoumangguo.controller;

import android.content.Context;

/**
 * The country the requests and counts name.
 */
public final class CountryCodeHelper {

	/** The country of the context's locale, e.g. "CN". */
	public static String getCountryCode(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
}
