/*
 * Runnable that calls core.showRation with the Ration and Context captured at construction. It has
 * no catch of its own, so an exception from showRation propagates to whatever runs this task.
 */
package com.valnorix.flydoumangguo.splash;

import android.content.Context;

import com.valnorix.flydoumangguo.model.obj.Ration;

/**
 * 开屏广告投放线程
 */
final class SplashShowTask implements Runnable {

	private FlydoumangguoSplashCore core;
	private Ration ration;
	private Context context;

	public SplashShowTask(FlydoumangguoSplashCore core, Ration ration, Context context) {
		super();
		this.core = core;
		this.ration = ration;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		core.showRation(ration, context);
		
	}

}
