package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

final class ApnHelper {

	/** The gateway (host:port) that the network's access point sends HTTP through, or null when it has none. */
	static String getProxy(Context ctx, String url) {
		ProxyInfo proxy = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getDefaultProxy();
		return proxy == null || proxy.getHost() == null ? null : proxy.getHost() + ":" + proxy.getPort();
	}
}
