package com.valnorix.flydoumangguo.splash;

import android.content.Context;

/**
 * click线程
 */
final class ClickCountTask implements Runnable {

	/** core  */
	private FlydoumangguoSplashCore core;
	
	/** context */
	private Context context;
	
	/**
	 * 构造方法
	 * @param core
	 * @param context
	 */
	ClickCountTask(FlydoumangguoSplashCore core, Context context) {
		// Context is kept until run, so the click count can be sent later on the task's thread.
		this.core = core;
		this.context = context;
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// 起线程，发送click
		new SplashCountSender().countClick(core.adsCount.clone(), context);
	}

}
