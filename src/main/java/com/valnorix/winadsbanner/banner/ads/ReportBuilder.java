package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class ReportBuilder {

	/**
	 * The form a report posts: the app, the ad, the action ("s" a download started, "d" it
	 * completed), the remark (the download's URL) and the param.
	 */
	static byte[] build(Context ctx, String adId, String act, String remark, String param) {
		String form = "pkg=" + ctx.getPackageName() + "&adid=" + encode(adId) + "&act=" + act
				+ "&remark=" + encode(remark) + "&param=" + encode(param);
		return form.getBytes(StandardCharsets.UTF_8);
	}

	static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
