package com.talrelor.ad.openudid;

import android.content.Context;
import android.text.TextUtils;

import com.talrelor.ad.util.PrefsStore;

import java.util.UUID;

/**
 * Keeps one open device id for the app: made at random on the first sync and kept in the app's
 * preferences, so every later sync, in this run or the next, gives the same id.
 */
public final class OpenUdidManager {

	private static String openUdid;

	public static synchronized void sync(Context context) {
		String stored = PrefsStore.getString(context, "openudid", "");
		if (TextUtils.isEmpty(stored)) {
			stored = UUID.randomUUID().toString().replace("-", "");
			PrefsStore.putString(context, "openudid", stored);
		}
		openUdid = stored;
	}

	public static synchronized boolean isInitialized() {
		return openUdid != null;
	}

	public static synchronized String getOpenUdid() {
		return openUdid;
	}
}
