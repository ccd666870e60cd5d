package com.valnorix.flydoumangguo.encryption;

import android.util.Base64;

/**
 * Base64 for the inlined ad images: the platform's encoder.
 */
public final class EtmobBase64 {

	/** The bytes in Base64; flags as android.util.Base64 takes them (0 is DEFAULT). */
	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
