package com.valnorix.winadsbanner.banner.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The banner that a layout places. It asks the ad server for an ad at once, swaps each new banner
 * in, and asks again on its timer. Each banner is built with this view as its config: its clicks
 * use this view's dialogs.
 */
public class AdView extends RelativeLayout {
	static final long REFRESH_DELAY = 30000L;
	/** the ad view last placed: a download from its banner is reported for its ad */
	static AdView current;

	Context ownerContext;
	Context appContext;
	AdMessageHandler handler = new AdMessageHandler(this);
	Handler uiHandler = new Handler(Looper.getMainLooper());
	AdListener adListener;
	AdInfo adInfo;
	BannerView banner;
	BannerView previousBanner;
	AdView bannerConfig;
	/** the banner's width in dip, and its height in pixels */
	int adWidth;
	int adHeight;
	/** adType and adId of each ad shown */
	ArrayList<String[]> shownAds = new ArrayList<String[]>();
	ProgressDialog progressDialog;
	Dialog loadingDialog;
	private Timer timer = new Timer(true);

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ownerContext = context;
		appContext = context.getApplicationContext();
		bannerConfig = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		adWidth = (int) (dm.widthPixels / dm.density);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在下载");
		current = this;
		refreshAd();
	}

	void refreshAd() {
		new AdRequestThread(this).start();
	}

	void scheduleRefresh() {
		timer.schedule(new AdRefreshTask(this), REFRESH_DELAY);
	}

	void showBanner() {
		setVisibility(VISIBLE);
	}

	void hideBanner() {
		setVisibility(GONE);
	}
}
