package com.talrelor.ad.listener;

/**
 * 悬浮广告按钮的监听，由宿主应用传给 AdFloatWindow
 */
public interface AdFloatListener {

	/**
	 * Called after a tap on the floating button has opened AdActivity and sent the click reports.
	 */
	void onAdClicked();
}
