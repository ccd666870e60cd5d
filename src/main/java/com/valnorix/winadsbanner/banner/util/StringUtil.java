/*
 * True for null or a zero-length string, as the negation of TextUtil.isNotEmpty.
 */
package com.valnorix.winadsbanner.banner.util;

public final class StringUtil {

	public static boolean isEmpty(String s) {
		return !TextUtil.isNotEmpty(s);
	}
}
