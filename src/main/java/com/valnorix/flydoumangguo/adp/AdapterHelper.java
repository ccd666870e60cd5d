package com.valnorix.flydoumangguo.adp;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.model.PlatformInfo;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.util.FlydoumangguoUtilTool;
import com.valnorix.flydoumangguo.util.L;

import java.util.List;

/**
 * Builds the adapters and downloads apps when there is no update service.
 */
public final class AdapterHelper {

	/**
	 * The adapter that getPlatformInfo names for the ration's type, as a splash or an interstitial
	 * adapter (its API class, else its SDK class); null when the app holds neither class.
	 */
	public static FlydoumangguoAdapter buildAdapter(ViewGroup adLayout, Ration ration, boolean splash) {
		PlatformInfo info = FlydoumangguoUtilTool.getPlatformInfo(ration.type);
		String[] names = splash ? new String[] { info.splashApiAdapter, info.splashSdkAdapter }
				: new String[] { info.interstitialApiAdapter, info.interstitialSdkAdapter };
		for (String name : names) {
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			try {
				return (FlydoumangguoAdapter) Class.forName(name).getConstructor(ViewGroup.class, Ration.class)
						.newInstance(adLayout, ration);
			} catch (Exception e) {
				L.e("flydoumangguo", "buildAdapter " + name + " e:" + e);
			}
		}
		return null;
	}

	/**
	 * Hands the link to the system's download manager and reports each track URL.
	 */
	public static void startDownload(Context context, final List<String> trackUrls, String link) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		if (trackUrls != null) {
			new Thread() {
				public void run() {
					for (String url : trackUrls) {
						new FlydoumangguoNetWorkHelper().requestUrlByGet(url);
					}
				}
			}.start();
		}
	}
}
