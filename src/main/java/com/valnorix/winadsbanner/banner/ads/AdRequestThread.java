/*
 * A background thread that fetches a banner ad over HTTP and installs it on the AdView. On success
 * it builds a new BannerView styled from the AdInfo and keeps the old one in previousBanner. It
 * then notifies the listener, records the show, may start a submit of stored show records, and
 * posts a BannerSwapRunnable to the UI handler. When no ad arrives or anything throws, it
 * schedules another refresh, and a null ad also notifies the listener of failure.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valnorix.winadsbanner.banner.util.AppUtil;
import com.valnorix.winadsbanner.banner.util.DisplayUtil;

import java.util.ArrayList;

final class AdRequestThread extends Thread {
	final AdView adView;

	AdRequestThread(AdView adView) {
		super();
		this.adView = adView;
	}

	public final void run() {
		try {

			Context ctx = adView.getContext();

			String adUrl = AppUtil.isTestMode(ctx) ? "a/r/t/ban_ad_test.action" : "a/r/n/ban_ad.action";
			adView.adInfo = AdHttp.requestAd(ctx, "http://request.example/adreq/" + adUrl, "1");

			if (adView.adInfo != null) {
				synchronized (this) {
					// Visibility is read once, so the new banner and the swap runnable both start
					// from the view's current state.
					final int currentVisibility = adView.getVisibility();
					adView.previousBanner = adView.banner;
					adView.banner = new BannerView(adView.adInfo, ctx, adView.handler, adView.bannerConfig);
					adView.banner.setBackgroundColor(adView.adInfo.backgroundColor);
					adView.banner.setTitleColor(adView.adInfo.titleColor);
					adView.banner.setContentColor(adView.adInfo.contentColor);
					adView.banner.setFontSize(adView.adInfo.fontSize);
					adView.banner.setVisibility(currentVisibility);

					if (adView.adInfo != null) {
						adView.adHeight = DisplayUtil.dipToPx(ctx, 50);
					} else {
						adView.adHeight = 0;
					}

					// The width is adWidth in dp and the height is 50 dp, both converted to pixels
					// by DisplayUtil.dipToPx.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(ctx, adView.adWidth), adView.adHeight);
					adView.banner.setLayoutParams(params);

					// The listener is not told of a received ad when the response code is
					// "200008".
					if (adView.adListener != null && !"200008".equals(adView.adInfo.code)) {
						adView.adListener.onReceiveAd(adView);
					}

					String[] data = new String[] { adView.adInfo.adType, adView.adInfo.adId };
					// Each shown ad appends a [type, id] pair to shownAds.
					adView.shownAds.add(data);

					long submitTime = AppUtil.getLong(ctx, "submitData", "submitTime");
					int submitUptime = AppUtil.getInt(ctx, "winadparams", "synuptime");
					long interval = System.currentTimeMillis() - submitTime;
					System.out.println(submitUptime + "  " + interval);
					AdStore.saveShowRecord(ctx, adView.adInfo.adId, adView.adInfo.adType, AppUtil.currentTime());
					// submitUptime is in minutes
					if ((interval > (submitUptime * 60 * 1000))) { 
						System.out.println("submit show ");
						StringBuffer submitData = new StringBuffer();
						ArrayList<String[]> list = AdStore.getShowRecords(ctx);

						// For example, with synuptime 30 a submit starts only after more than
						// 1,800,000 ms. The show record is saved before the list is read, so the
						// new show is included in what is sent.
						new ShowRecordSubmitThread(this, ctx, list, submitData).start();
					}

					// View changes are posted to the UI thread, because Android views must be
					// changed there.
					adView.uiHandler.post(new BannerSwapRunnable(this, currentVisibility));
				}
			} else {
				adView.adHeight = 0;
				if (adView.adListener != null) {
					// Listener exceptions are caught here so the refresh below is still scheduled.
					try {
						adView.adListener.onFailedToReceiveAd(adView);
					} catch (Exception e) {
						Log.w("promo", "Unhandled exception raised in your AdListener.onFailedToReceiveAd.", e);
					}
				}
				adView.scheduleRefresh();
			}
		} catch (Exception e) {
			Log.e("promo", "Unhandled exception requesting a fresh ad.", e);
			adView.scheduleRefresh();
		}
	}
}
