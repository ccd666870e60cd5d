/*
 * Sends one counting GET to the blank.ashx endpoint for a splash ad when run on a worker thread.
 * It first clones the core's shared adsCount, so later changes to that object cannot alter the
 * values put into the URL. Any failure is only logged.
 */
package com.valnorix.flydoumangguo.splash;

import android.content.Context;

import com.valnorix.flydoumangguo.controller.CountryCodeHelper;
import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.controller.count.AdsCount;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;
import com.valnorix.flydoumangguo.util.GetUserInfo;
import com.valnorix.flydoumangguo.util.L;

/**
 * blk线程
 */
final class BlkCountTask implements Runnable {
	
	/** core  */
	private FlydoumangguoSplashCore core;
	
	/** context */
	private Context context;
	
	/**
	 * 构造方法
	 * @param core
	 * @param context
	 */
	BlkCountTask(FlydoumangguoSplashCore core, Context context) {
		this.core = core;
		this.context = context;
	}
	@Override
	public void run() {
		// 起线程，发送blk
		AdsCount count = core.adsCount.clone();
		try {
			String adtype = "12"; // 开屏类型为12
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countBlk finish start");
			 
			// The host is the second domain plus the first entry of the third-domain list. An
			// empty list throws IndexOutOfBoundsException, which the catch below logs.
			String blkUrl = "http://blk." + FlydoumangguoRequestDomain.getSecondDomain() + FlydoumangguoRequestDomain.getThirdDomains().get(0) + "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s";
			// Seven %s slots are filled in order: aid, nid, type, device ID, adtype, 332 as
			// sdkver, then country code.
			blkUrl = String.format(blkUrl, count.getAid(), count.getNid(), count.getType(), GetUserInfo.getDeviceID(context), adtype, 332, CountryCodeHelper.getCountryCode(context));

			// The status code is only logged, and a non-success code is not retried.
			int code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(blkUrl);
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countBlk finish url" + blkUrl + ", code-->" + code);
		} catch(Exception e) {
			L.d("AdsMOGO SDK", "FlydoumangguoSplashCount countBlk e :" + e.getMessage());
		}
	
	}

}
