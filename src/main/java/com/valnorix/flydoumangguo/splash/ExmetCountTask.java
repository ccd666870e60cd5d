/*
 * Runnable that hands a clone of the core's shared adsCount to SplashCountSender.countExmet. That
 * method sends the exmet counting request and then the third-party impression URLs.
 */
package com.valnorix.flydoumangguo.splash;

import android.content.Context;

/**
 * exmet线程
 */
final class ExmetCountTask implements Runnable {

	/** core  */
	private FlydoumangguoSplashCore core;
	
	/** context */
	private Context context;
	
	/**
	 * 构造方法
	 * @param core
	 * @param context
	 */
	ExmetCountTask(FlydoumangguoSplashCore core, Context context) {
		this.core = core;
		this.context = context;
	}
	
	@Override
	public void run() {
		// 起线程，发送exmet
		new SplashCountSender().countExmet(core.adsCount.clone(), context);
	}

}
