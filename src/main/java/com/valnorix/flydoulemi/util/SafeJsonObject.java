/*
 * Callers can read fields without try blocks around each get. Text that cannot be parsed still
 * throws, from the constructor.
 */
package com.valnorix.flydoulemi.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取值不抛异常的 JSONObject：缺少的字段为 "" 或 0
 */
final class SafeJsonObject extends JSONObject {

	SafeJsonObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public String getString(String name) {
		return optString(name);
	}

	@Override
	public int getInt(String name) {
		return optInt(name);
	}
}
