/*
 * Advances the shared static progressPercent by 5 every 500 ms while loadingState is 1, posting
 * each new value to the screen's handler as arg1; it returns on interrupt, when loadingState
 * changes, or once the percent reaches 100.
 */
package com.valnorix.flydoulemi.util;

/**
 * 下载进度页面的进度：每 0.5 秒前进 5%，直到 100% 或取消（loadingState 为 0）
 */
final class ProgressMonitorThread extends Thread {
	private PromoScreen screen;

	ProgressMonitorThread(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
			if (PromoScreen.loadingState != 1 || PromoScreen.progressPercent >= 100) {
				return;
			}
			PromoScreen.progressPercent += 5;
			screen.handler.sendMessage(screen.handler.obtainMessage(0, PromoScreen.progressPercent, 0));
		}
	}
}
