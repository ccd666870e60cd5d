package com.valnorix.flydoumangguo.mriad.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The rich-media ad view: a WebView whose page drives it through window.mraid (closeAd, expand,
 * resize, request) and whose load is told to the listener. A listener callback that returns false
 * leaves the view to do its own part: close itself, or take the expanded or resized state.
 */
public class FlydoumangguoRMWebView extends WebView {

	/** What the rich-media view tells its owner. */
	public interface FlydoumangguoRmViewListener {
		void handleRequest(String command);

		void onAdFailure();

		void onAdStart();

		void onAdStop();

		void onAdSucceed();

		boolean onDefaultClose();

		boolean onExpand();

		boolean onExpandClose();

		boolean onResize();

		boolean onResizeClose();
	}

	private final FlydoumangguoRmViewListener listener;

	/** "default", "expanded" or "resized". */
	private String state = "default";

	public FlydoumangguoRMWebView(Context context, FlydoumangguoRmViewListener rmListener) {
		super(context);
		this.listener = rmListener;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "mraid");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				listener.onAdSucceed();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				listener.onAdFailure();
			}
		});
	}

	/** Loads the ad's HTML. */
	public void loadAd(String html) {
		listener.onAdStart();
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/** Takes the view off the screen; a view already off stays as it is. */
	public void close() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
			listener.onAdStop();
		}
	}

	/** The page's close: ends the expanded or resized state, else closes the ad. */
	@JavascriptInterface
	public void closeAd() {
		post(new Runnable() {
			public void run() {
				boolean handled = "expanded".equals(state) ? listener.onExpandClose()
						: "resized".equals(state) ? listener.onResizeClose() : listener.onDefaultClose();
				if (!handled) {
					if ("default".equals(state)) {
						close();
					}
					state = "default";
				}
			}
		});
	}

	@JavascriptInterface
	public void expand() {
		if (!listener.onExpand()) {
			state = "expanded";
		}
	}

	@JavascriptInterface
	public void resize() {
		if (!listener.onResize()) {
			state = "resized";
		}
	}

	@JavascriptInterface
	public void request(String command) {
		listener.handleRequest(command);
	}
}
