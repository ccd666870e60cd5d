/*
 * Runnable that passes the Ration given at construction to core.deliverRation when run, so
 * delivery can be queued on an executor.
 */
package com.valnorix.flydoumangguo.splash;

import com.valnorix.flydoumangguo.model.obj.Ration;

/**
 * 投放广告线程类
 */
final class SplashRationTask implements Runnable {

	private FlydoumangguoSplashCore core;

	private Ration ration;


	public SplashRationTask(FlydoumangguoSplashCore core, Ration ration) {
		super();
		this.core = core;
		this.ration = ration;
	}


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		core.deliverRation(ration);
		
	}


}
