package com.valnorix.winadsbanner.banner.ads;

import android.os.Handler;

/** Advances the loading dialog's progress a tenth each 100 ms until it is full (100). */
final class ProgressThread extends Thread {
	private Handler handler;

	ProgressThread(LoadingDialog owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		for (int progress = 10; progress <= 100; progress += 10) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			handler.sendMessage(handler.obtainMessage(0, progress, 0));
		}
	}
}
