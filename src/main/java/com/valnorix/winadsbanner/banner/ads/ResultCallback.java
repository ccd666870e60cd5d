/*
 * Callback that receives a url together with the AdInfo it belongs to.
 */
package com.valnorix.winadsbanner.banner.ads;

public interface ResultCallback {
	void onResult(String url, AdInfo adItem);
}
