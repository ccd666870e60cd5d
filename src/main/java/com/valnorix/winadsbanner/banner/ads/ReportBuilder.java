package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ReportBuilder {

	/**
	 * The form a report posts: the app, the ad, the action ("s" a download started, "d" it
	 * completed), the remark (the download's URL) and the param.
	 */
	static byte[] build(Context ctx, String adId, String act, String remark, String param) {
		String form = "pkg=" + ctx.getPackageName() + "&adid=" + encode(adId) + "&act=" + act
				+ "&remark=" + encode(remark) + "&param=" + encode(param);
		return bytes(form);
	}

	/** The text's UTF-8 bytes, as a form or the show records are posted. */
	static byte[] bytes(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
