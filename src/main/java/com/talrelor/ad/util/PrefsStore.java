/*
 * Thin wrapper over one private SharedPreferences file that holds the API key and the values
 * DeviceInfo and LocationUpdateListener save, such as LAST_LATITUDE, LAST_LONGITUDE and LAST_TIME.
 * Every method is static synchronized on the class, so calls through this class run one at a time
 * within the process. Every write uses commit, which writes to disk before returning.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

	public static synchronized String getApiKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		// Returns "" when no key has been set.
		return preferences.getString("apiKey", "");
	}

	public static synchronized void setApiKey(Context context, String apiKey) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("apiKey", apiKey);
		editor.commit();
	}

	public static synchronized void putLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static synchronized long getLong(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		// Returns 0 for a missing key, which DeviceInfo treats as a fix from long ago.
		return preferences.getLong(key, 0L);
	}

	public static synchronized void putString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static synchronized String getString(Context context, String key, String defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	public static synchronized void remove(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.o2omobi.ad.AppSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Commits even when the key was absent.
		editor.remove(key).commit();
	}

}
