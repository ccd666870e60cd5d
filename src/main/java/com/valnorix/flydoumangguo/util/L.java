package com.valnorix.flydoumangguo.util;

import android.util.Log;

/**
 * The package's log: each call writes one line under the tag it is given.
 */
public final class L {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Lines meant for the app's developer: written at debug level too. */
	public static void d_developer(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
