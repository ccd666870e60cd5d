/*
 * Sends report URLs as HTTP requests on a background thread that the constructor starts, so a
 * caller on the UI thread never waits. Any params are URL-encoded and appended to every URL as a
 * query string, and each request's status is logged.
 */
package com.talrelor.ad;

import android.content.Context;

import com.talrelor.ad.util.AdLog;
import com.talrelor.ad.util.HttpRequests;
import com.talrelor.ad.util.HttpResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 回传上报：构造时即在新线程里逐个请求上报地址，params（如 act_type）附在地址的查询串后
 */
public final class AdReporter implements Runnable {

	private final ArrayList<String> reportUrls;
	private final HashMap<String, String> params;

	/**
	 * reportUrls may be null (an advert without report URLs), and params may be null (the URLs are
	 * sent as they are).
	 */
	public AdReporter(Context context, ArrayList<String> reportUrls, HashMap<String, String> params) {
		this.reportUrls = reportUrls;
		this.params = params;
		// The fields are assigned before the thread starts, so run always sees them; creating the
		// object is the whole call.
		new Thread(this).start();
	}

	@Override
	public void run() {
		if (reportUrls == null) {
			return;
		}
		for (String url : reportUrls) {
			StringBuilder requestUrl = new StringBuilder(url);
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// Adds '?' before the first pair only when the URL has none, and '&'
					// otherwise: with act_type=1, "r" becomes "r?act_type=1" and "r?a=b" becomes
					// "r?a=b&act_type=1".
					requestUrl.append(requestUrl.indexOf("?") < 0 ? '?' : '&')
							.append(URLEncoder.encode(param.getKey())).append('=')
							.append(URLEncoder.encode(param.getValue()));
				}
			}
			// Requests go one after another, in list order, on this same thread.
			HttpResult result = HttpRequests.requestUrl(requestUrl.toString());
			AdLog.info("[report]: " + requestUrl + " " + result.status);
		}
	}
}
