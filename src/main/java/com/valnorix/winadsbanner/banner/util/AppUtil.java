/*
 * Static helpers for the banner code: the current time as text, SharedPreferences reads with fixed
 * defaults, a connectivity check, a short network-error toast, and a test-mode test based on the
 * app's debuggable flag.
 */
package com.valnorix.winadsbanner.banner.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtil {

	/** The time a show is recorded at, as the show records carry it. */
	public static String currentTime() {
		// The pattern uses the device's default time zone and locale, and a new formatter is built
		// on each call, so no instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getPreference(Context ctx, String name, String key) {
		// The key's absence gives null here, while getInt and getLong below give 0.
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}

	public static int getInt(Context ctx, String name, String key) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static long getLong(Context ctx, String name, String key) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, 0L);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and that case counts as
		// unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNetworkError(Context ctx) {
		Toast.makeText(ctx, "网络不可用", Toast.LENGTH_SHORT).show();
	}

	/** A debuggable build asks the ad server for test ads. */
	public static boolean isTestMode(Context ctx) {
		// Only the FLAG_DEBUGGABLE bit of the application flags is tested.
		return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
