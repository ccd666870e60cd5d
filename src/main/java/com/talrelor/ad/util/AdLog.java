package com.talrelor.ad.util;

import android.util.Log;

/**
 * 广告输出日志
 * 
 */
public final class AdLog {

	// 调试控制
	private static boolean enabled = false;

	/**
	 * @param message
	 *            输出的信息
	 */
	public static void info(String message) {
		// enabled starts false and nothing in this class sets it, so every logging call here
		// produces no output.
		if (enabled) {
			Log.i("acme sdk: ", message);
		}
	}

	/**
	 * @param message
	 *            输出的信息
	 */
	public static void debug(String message) {
		if (enabled) {
			Log.d("acme sdk: ", message);
		}
	}

	/**
	 * @param message
	 *            输出的信息
	 */
	public static void verbose(String message) {
		if (enabled) {
			Log.v("acme sdk: ", message);
		}
	}

	/**
	 * @param message
	 *            输出的信息
	 */
	public static void warn(String message) {
		if (enabled) {
			Log.w("acme sdk: ", message);
		}
	}

	/**
	 * @param message
	 *            输出的信息
	 */
	public static void error(String message) {
		if (enabled) {
			Log.e("acme sdk: ", message);
		}
	}

}
