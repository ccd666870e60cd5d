/*
 * Sends one counting GET to the exrequest.ashx endpoint for a splash ad. It works from a clone of
 * the core's adsCount, so concurrent changes don't leak into the URL. Unlike the exmet path, it
 * sends no device ID and fires no third-party URLs. Errors are logged and dropped.
 */
package com.valnorix.flydoumangguo.splash;

import android.content.Context;

import com.valnorix.flydoumangguo.controller.CountryCodeHelper;
import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.controller.count.AdsCount;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;
import com.valnorix.flydoumangguo.util.L;

/**
 * exrequest线程
 */
final class ExrequestCountTask implements Runnable {

	/** core  */
	private FlydoumangguoSplashCore core;
	
	/** context */
	private Context context;
	
	/**
	 * 构造方法
	 * @param core
	 * @param context
	 */
	ExrequestCountTask(FlydoumangguoSplashCore core, Context context) {
		this.core = core;
		this.context = context;
	}
	@Override
	public void run() {
		// 起线程，发送exrequest
		AdsCount count = core.adsCount.clone();
		
		try {
			String adtype = "12"; // 开屏类型为12
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countExrequest finish start");
			// The host takes the first third-domain entry, so an empty list throws and ends up in
			// the catch.
			String url = "http://req." + FlydoumangguoRequestDomain.getSecondDomain() + FlydoumangguoRequestDomain.getThirdDomains().get(0) + "/exrequest.ashx?" +
					"appid=%s&nid=%s&appver=%s&country=%s&type=%s&" +
					"adtype=%s" + // 广告请求类型
					"&download=%s&favorite=%s";
			
			// Eight slots are filled in order: aid, nid, 332 as appver, country, type, adtype,
			// then 0 for both download and favorite.
			url = String.format(url, count.getAid(), count.getNid(), 332, CountryCodeHelper.getCountryCode(context),
					count.getType(), adtype, 0, 0);
			// Only the status code is logged, and failures are not retried.
			int code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(url);
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countExrequest finish url" + url + ", code-->" + code);
		} catch(Exception e) {
			L.d("AdsMOGO SDK", "FlydoumangguoSplashCount countExrequest e :" + e.getMessage());
		}
	
	}

}
