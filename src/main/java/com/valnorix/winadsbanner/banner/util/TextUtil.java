/*
 * False for null and for a zero-length string; a string of spaces counts as not empty.
 */
package com.valnorix.winadsbanner.banner.util;

public final class TextUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
