package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.net.Proxy;

final class ApnHelper {

	/** The gateway (host:port) that the network's access point sends HTTP through, or null when it has none. */
	static String getProxy(Context ctx, String url) {
		String host = Proxy.getHost(ctx);
		return host == null ? null : host + ":" + Proxy.getPort(ctx);
	}
}
