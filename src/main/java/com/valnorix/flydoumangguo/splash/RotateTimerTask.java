/*
 * TimerTask that calls core.rotateAd with the index fixed at construction, so every scheduled run
 * rotates to that same index.
 */
package com.valnorix.flydoumangguo.splash;

import com.valnorix.flydoumangguo.util.L;

import java.util.TimerTask;

/** 
 * 开屏广告轮询任务
 */
final class RotateTimerTask extends TimerTask {

	private FlydoumangguoSplashCore core;
	
	/** index  */
	private int index = 0;

	/**
	 * 构造方法
	 * @param core
	 * @param index
	 */
	public RotateTimerTask(FlydoumangguoSplashCore core, int index) {
		super();
		this.core = core;
		this.index = index;
	}

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Catching here keeps an exception from leaving run(). An uncaught one would end the
		// java.util.Timer thread and cancel every task scheduled on it.
		try {
			core.rotateAd(index);
		} catch(Exception err) {
			L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + err);
		}
		
	}

}
