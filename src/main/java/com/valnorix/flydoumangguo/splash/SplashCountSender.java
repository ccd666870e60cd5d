/*
 * Sends splash-ad counting requests as blocking HTTP GETs. countExmet reports an exposure and then
 * fires the third-party impression URLs. countClick reports a click with a hex verify value and
 * then fires the third-party click URLs. Each public method catches and logs its own core-request
 * failure before moving on, so the third-party URLs are still sent when the core request fails.
 */
package com.valnorix.flydoumangguo.splash;

import android.content.Context;
import android.text.TextUtils;

import com.valnorix.flydoumangguo.controller.CountryCodeHelper;
import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.controller.count.AdsCount;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;
import com.valnorix.flydoumangguo.util.FlydoumangguoUtilTool;
import com.valnorix.flydoumangguo.util.GetUserInfo;
import com.valnorix.flydoumangguo.util.L;

import java.util.HashMap;
import java.util.List;

/**
 * 广告打点封装类(开屏)。<br/>
 * 1. 核心计数请求：曝光(exmet)、点击。<br/>
 * 2. 第三方计数请求：imp、click。<br/>
 */
public final class SplashCountSender {

	/**
	 * 开屏: 发送第三方yz-imp
	 * @param count
	 */
	private static void sendThirdImp(AdsCount count) {
		// A null list skips sending entirely, and an empty one logs size 0 and sends nothing.
		List<String> impList = count.getImpList();
		if(null != impList) {
			L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + impList.size());
			for(int index = 0; index < impList.size(); index++) {			
				String imp = impList.get(index);
				int code;
				// Each URL has its own try, so one failing request does not stop the rest of the
				// list.
				try {
					code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(imp);
					L.i("AdsMOGO SDK", "sendThirdImp imp url:" + imp + " finish code:" + code);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
				
				}
			
			}
			
		}
		
	}
	
		
	
	/**
	 * 开屏: 发送第三方yz-click
	 * @param count
	 */
	private static void sendThirdClick(AdsCount count) {
		// Same rules as sendThirdImp: a null list is skipped, and a failing URL is logged while
		// the loop continues.
		List<String> clickList = count.getClickList();
		if(null != clickList) {
			L.i("AdsMOGO SDK", "sendThirdClick click start size:" + clickList.size());
			for(int index = 0; index < clickList.size(); index++) {			
				String click = clickList.get(index);
				int code;
				try {
					code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(click);
					L.i("AdsMOGO SDK", "sendThirdClick click url:" + click + " finish code:" + code);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
				
				}
			
			}
			
		}
		
	}

	/**
	 * exmet打点，随后发送第三方imp
	 * @param count
	 * @param context
	 */
	public void countExmet(AdsCount count, Context context) {
		/** 最终发出去的url*/
		String url="";
		
		try {
			String adtype = "12"; // 开屏类型为12
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countExmet finish start");
			// Same parameters as exrequest plus uuid. An empty third-domain list throws into the
			// catch, but sendThirdImp still runs afterward.
			url = "http://imp." + FlydoumangguoRequestDomain.getSecondDomain() + FlydoumangguoRequestDomain.getThirdDomains().get(0) + "/exmet.ashx?" +
					"appid=%s&nid=%s&appver=%s&country=%s&type=%s&" +
					"adtype=%s" + // 广告请求类型
					"&download=%s&favorite=%s" +
					"&uuid=%s"; // deviceId 
			
			// Nine slots are filled: aid, nid, 332 as appver, country, type, adtype, 0, 0, then
			// the device ID.
			url = String.format(url, count.getAid(), count.getNid(), 332, CountryCodeHelper.getCountryCode(context), 
					count.getType(), adtype, 0, 0, GetUserInfo.getDeviceID(context));
			
			int code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(url);
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countExmet finish url" + url + ", code-->" + code);
		} catch(Exception e) {
			L.d("AdsMOGO SDK", "FlydoumangguoSplashCount countExmet e :" + e.getMessage());
		}
		
		// 发送第三方yz-imp
		sendThirdImp(count);
	}

	
	/**
	 * click: 开屏即为汇总点击事件
	 * @param count
	 * @param context
	 */
	public void countClick(AdsCount count, Context context) {
		/** 最终发出去的url */
		String url = "";
		try {
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countClick finish start");
			// Unlike the other requests, this uses getThirdDomain() and the urlClick template,
			// filled below with thirteen arguments in order. A template with more placeholders
			// than that throws MissingFormatArgumentException, which is caught.
			String configUrl = "http://imp." + FlydoumangguoRequestDomain.getSecondDomain() + FlydoumangguoRequestDomain.getThirdDomain() + FlydoumangguoRequestDomain.urlClick;
			
			String imei = GetUserInfo.getImei(context);
			String ouid = GetUserInfo.getAndroidId(context);
			String mac = GetUserInfo.getIDByMAC(context);
			// Colons are stripped, so aa:bb:cc:dd:ee:ff is sent as aabbccddeeff.
			mac = mac.replace(":", "");
			
			// TextUtils.isEmpty treats both null and "" as empty, so either kind of action tag is
			// sent as "0".
			url = String.format(configUrl, 
					count.getAid(), 
					CountryCodeHelper.getCountryCode(context),// 国家代码
					count.getNid(), 
					count.getType(), 
					12,//adtype 
					"0",
					TextUtils.isEmpty(count.getActionTag()) ? "0" : count.getActionTag(),
					"?",
					GetUserInfo.getDeviceID(context),              // UUID
					imei,
					ouid, 
					mac);
			
			// 校验参数c：小写化的拼接串加密钥后转hex
			String verify = CountryCodeHelper.getCountryCode(context) + count.getAid() +  count.getNid()  + count.getType() + "12" + GetUserInfo.getDeviceID(context);
			// Lowercasing happens before the suffix is added. For example, country "CN", aid "Ab",
			// nid "7", type "1" and device "XY" join as "CNAb7112XY" and become "cnab7112xy".
			verify = verify.toLowerCase();
			verify += "CLICK_SIGN_KEY_PLACEHOLDER";
			
			verify = FlydoumangguoUtilTool.convertToHex(verify);
			// The hex value travels in a map under key "c", passed to the two-argument GET
			// overload together with the URL.
			HashMap<String, String> verifyMap = new HashMap<String, String>();
			verifyMap.put("c", verify);
			int code = new FlydoumangguoNetWorkHelper().getStatusCodeByGetType(url, verifyMap);
			L.i("AdsMOGO SDK", "FlydoumangguoSplashCount countClick finish url" + url + ", code-->" + code);
		} catch(Exception e) {
			L.d("AdsMOGO SDK", "FlydoumangguoSplashCount countClick e :" + e.getMessage());
		}
		
		// 发送第三方yz-click
		sendThirdClick(count);
		
	}
	
}
