package com.talrelor.ad.model;

import com.talrelor.ad.util.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {

	public  String packageName;
	
	public  String appName;
	
	public  long livingTime;//试用时间
	
	public String downloadUrl;
		
	/**
	 * Returns null on malformed JSON. Missing keys become "" for strings and 0 for livingTime;
	 * livingTime comes from "appApkTimeout".
	 */
	public static AppInfo parseJson(String jsonStr)
	{
		AppInfo appInfo = new AppInfo();
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			appInfo.appName = jobj.optString("appName");
			appInfo.packageName = jobj.optString("packageName");
			appInfo.livingTime = jobj.optLong("appApkTimeout");
			appInfo.downloadUrl = jobj.optString("downloadUrl");
			AdLog.error("[json obj]："+jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return appInfo;
	}
	
	/**
	 * Values are inserted without JSON escaping, so a quote in a name yields invalid JSON.
	 * downloadUrl is omitted.
	 */
	@Override
	public final String toString() {
		return new StringBuffer().append("{")
				  .append(String.format("\"packageName\":\"%s\",", packageName))
				  .append(String.format("\"appName\":\"%s\",", appName))
				  .append(String.format("\"livingTime\":%d", livingTime))
				  .append("}")
				  .toString();

	}

	


	
}
