package com.valnorix.winadsbanner.banner.ads;

import android.graphics.Color;

import com.valnorix.winadsbanner.banner.util.StringUtil;

import org.json.JSONObject;

final class ResponseParser {

	/**
	 * Reads a server's JSON answer: type "1" is an ad of that type, "a" and "b" answer a report and
	 * a download submit with their result alone. Null for an empty answer, one that is no JSON, or
	 * one without its result (or, for an ad, its id).
	 */
	static AdInfo parse(String rs, String type) {
		if (StringUtil.isEmpty(rs)) return null;
		try {
			JSONObject json = new JSONObject(rs);
			AdInfo info = new AdInfo();
			info.result = json.getString("result");
			if ("1".equals(type)) {
				info.adId = json.getString("adId");
				info.adType = type;
				info.code = json.optString("code");
				info.clickType = json.optString("clickType", "0");
				info.clickUrl = json.optString("clickUrl");
				info.title = json.optString("title");
				info.content = json.optString("content");
				info.backgroundColor = Color.parseColor(json.optString("bgColor", "#000000"));
				info.titleColor = Color.parseColor(json.optString("titleColor", "#FFFFFF"));
				info.contentColor = Color.parseColor(json.optString("contentColor", "#FFFFFF"));
				info.fontSize = json.optInt("fontSize", 14);
				info.synuptime = json.optInt("synuptime");
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
