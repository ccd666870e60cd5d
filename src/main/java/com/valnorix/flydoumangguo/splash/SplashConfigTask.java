/*
 * Builds the config URL from the splash's config center and parses the reply's "rations" array
 * into Ration objects in server order. It hands them to a new FlydoumangguoSplashCore, which tries
 * them in that order. A failure at any step keeps only the rations parsed before it, possibly
 * none, and the core is started anyway. With an empty list, rotateAd(0) goes straight to the blank
 * count and closes the splash.
 */
package com.valnorix.flydoumangguo.splash;

import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;
import com.valnorix.flydoumangguo.util.L;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the config server for the splash's rations and starts delivering them. A config that does
 * not come leaves no rations, so only the blank count goes out.
 */
final class SplashConfigTask implements Runnable {

	private FlydoumangguoSplash splash;

	SplashConfigTask(FlydoumangguoSplash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		FlydoumangguoConfigCenter center = splash.configCenter;
		List<Ration> rations = new ArrayList<Ration>();
		try {
			// Every value goes in through %s without URL encoding, and express becomes 1 or 0; for
			// example, appid "abc" with adtype 32 gives "appid=abc&adtype=32". A null body from
			// the helper throws inside the try, so it is handled like any other failure.
			String url = String.format("http://cfg." + FlydoumangguoRequestDomain.getSecondDomain()
					+ FlydoumangguoRequestDomain.getThirdDomain() + "/config.ashx?appid=%s&adtype=%s&adps=%s"
					+ "&country=%s&png=%s&width=%s&height=%s&express=%s", center.getAppid(), center.getAdType(),
					center.getAdps(), center.getCountryCode(), center.getPngSize(), center.getWidth(),
					center.getHeight(), center.isExpressMode() ? 1 : 0);
			// {"rations":[{"nid":..., "type":..., "key":..., "tag":..., "imp":[urls], "clk":[urls]}, ...]}
			JSONArray list = new JSONObject(new String(new FlydoumangguoNetWorkHelper().getBytesByGetType(url),
					"UTF-8")).getJSONArray("rations");
			// This list order is the order in which the core tries the rations.
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Ration ration = new Ration();
				ration.nid = item.optString("nid");
				// A missing field gives "" for strings and 0 for type, as org.json's opt methods
				// do.
				ration.type = item.optInt("type");
				ration.key = item.optString("key");
				ration.tag = item.optString("tag");
				// A missing "imp" or "clk" becomes an empty list, never null.
				ration.impList = strings(item.optJSONArray("imp"));
				ration.clickList = strings(item.optJSONArray("clk"));
				rations.add(ration);
			}
		} catch (Exception e) {
			L.e("flydoumangguo", "splash config e:" + e);
		}
		// The core starts even when the list is empty.
		new FlydoumangguoSplashCore(splash, rations).start();
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		// A null array stops the loop before its first pass.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}
