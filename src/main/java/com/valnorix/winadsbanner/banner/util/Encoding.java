package com.valnorix.winadsbanner.banner.util;

import android.util.Base64;

/** Base64 text for the cipher bytes of DesCrypto. */
public final class Encoding {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
