package com.valnorix.flydoumangguo.av;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;

import java.net.URLEncoder;

/**
 * The WebView of a server-to-server ad. Its page may call window.flydoumangguo.click(), action()
 * and countClick(), which go to the AdActionListener; its tracker reports the touches and events
 * on the ad to the count server.
 */
public class TrackingAdView extends WebView {

	/** Sends each event on the ad as one GET to the count server's track.ashx. */
	public static final class Tracker {

		public void onTouchDown(float x, float y, String sid, String type) {
			send("down&x=" + x + "&y=" + y + "&sid=" + sid + "&type=" + type);
		}

		public void onTouchUp(float x, float y, String sid, String type) {
			send("up&x=" + x + "&y=" + y + "&sid=" + sid + "&type=" + type);
		}

		public void reportEvent(String event) {
			send(event);
		}

		public void onPageStarted(WebView view) {
			send("start");
		}

		public void onReceivedError(String description) {
			try {
				send("error&msg=" + URLEncoder.encode(description, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				send("error");
			}
		}

		private static void send(String event) {
			final String url = "http://imp." + FlydoumangguoRequestDomain.getSecondDomain()
					+ FlydoumangguoRequestDomain.getThirdDomain() + "/track.ashx?event=" + event;
			new Thread() {
				public void run() {
					new FlydoumangguoNetWorkHelper().requestUrlByGet(url);
				}
			}.start();
		}
	}

	public final Tracker tracker = new Tracker();

	private final AdActionListener listener;

	public TrackingAdView(Context context, AdActionListener listener) {
		super(context);
		this.listener = listener;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "flydoumangguo");
	}

	@JavascriptInterface
	public void click() {
		listener.onAdClick();
	}

	@JavascriptInterface
	public void action() {
		listener.onAdAction();
	}

	@JavascriptInterface
	public void countClick() {
		listener.onCountClick();
	}
}
