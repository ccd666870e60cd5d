package com.valnorix.flydoumangguo.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's ids for the counts and the mark. An id the device withholds is "".
 */
public final class GetUserInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The wifi MAC address, with its colons. */
	public static String getIDByMAC(Context context) {
		try {
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** The imei, or the android id where the device withholds it. */
	public static String getDeviceID(Context context) {
		String imei = getImei(context);
		return imei.length() > 0 ? imei : getAndroidId(context);
	}

	/** The external storage's path, null when it is not mounted. */
	public static String getSDcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
