/*
 * Builds a fresh FlydoumangguoConfigCenter on the splash object from the size, app ID, views and
 * mode captured at construction. It then schedules SplashConfigTask on the splash's scheduler to
 * fetch configuration. Every field is set before that task is scheduled, so the task sees the
 * populated object through the shared splash reference.
 */
package com.valnorix.flydoumangguo.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.controller.CountryCodeHelper;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.util.FlydoumangguoScreenCalc;
import com.valnorix.flydoumangguo.util.FlydoumangguoSplashMode;
import com.valnorix.flydoumangguo.util.L;

import java.util.concurrent.TimeUnit;

/**
 * splash线程类
 */
final class SplashLoadTask implements Runnable {

	/** activity */
	private Activity activity;
	/** appId */
	private String appId;
	/** view */
	private ViewGroup view;
	/** 自定义view */
	private ViewGroup customView;
	/** width */
	private int width;
	/** height */
	private int height;
	/** mode */
	private FlydoumangguoSplashMode mode;
	
	private FlydoumangguoSplash splash;

	public SplashLoadTask(FlydoumangguoSplash splash, FlydoumangguoSplash core, Activity activity, String appId, ViewGroup view,
			ViewGroup customView, int width, int height, FlydoumangguoSplashMode mode) {
		super();
		this.splash = splash;
		this.activity = activity;
		this.appId = appId;
		this.view = view;
		this.customView = customView;
		this.width = width;
		this.height = height;
		this.mode = mode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Each run replaces any config center the splash already held.
		splash.configCenter = new FlydoumangguoConfigCenter();
		
		splash.configCenter.setWidth(width);
		splash.configCenter.setHeight(height);
		
		splash.configCenter.setAppid(appId);
		splash.configCenter.setView(view);
		splash.configCenter.setCustomView(customView);
		
		// Express mode and ad type are set the same way on every run, whatever the mode.
		splash.configCenter.setExpressMode(true);
		
		// 根据模式，动态设置adps
		if(null != mode) {
			// A null mode, or one other than the three compared here, leaves adps at whatever the
			// new config center holds by default.
			if(mode.equals(FlydoumangguoSplashMode.FULLSCREEN)) {
				splash.configCenter.setAdps(1);
			} else if(mode.equals(FlydoumangguoSplashMode.TOP)) {
				splash.configCenter.setAdps(2);
			} else if(mode.equals(FlydoumangguoSplashMode.BOTTOM)) {
				splash.configCenter.setAdps(3);
			}
		}
		
		splash.configCenter.setAdType(32);
		
		splash.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(activity));
		splash.configCenter.setPngSize(FlydoumangguoScreenCalc.getPngSize(activity));
		
		// A delay of 0 seconds hands the config task to the scheduler to run as soon as it can,
		// instead of running it inline on this thread.
		L.d_developer("AdsMOGO SDK", "getInfo start");
		// 起线程，获取配置
		splash.scheduler.schedule(new SplashConfigTask(splash), 0L, TimeUnit.SECONDS);
	}

}
