/*
 * Builds a full-screen dialog with a top bar (back, forward and close buttons, then a hidden
 * progress bar) and a WebView that fills the rest, and loads the given URL once the layout is set.
 * The WebView's link, page-start, page-finish and download events all go to one BrowserListener.
 * The dialog itself only answers its three buttons.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Shows an ad's page full screen: back, forward and close above its WebView, and progress while a
 * page loads. Links load in the same view; a download goes to DownloadTask (BrowserCallback).
 */
final class AdBrowser extends Dialog implements View.OnClickListener {
	Context context;
	WebView webView;
	Button backButton;
	Button forwardButton;
	View progressView;
	Animation progressAnimation;
	/**
	 * Built with this dialog before the constructor body runs, so at that moment webView, the
	 * buttons and the progress view are still null.
	 */
	private BrowserListener listener = new BrowserCallback(this);

	AdBrowser(Context ctx, String url) {
		super(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = ctx;
		LinearLayout bar = new LinearLayout(ctx);
		backButton = addButton(bar, "后退");
		forwardButton = addButton(bar, "前进");
		addButton(bar, "关闭");
		// A new WebView has no history, so both navigation buttons start off disabled.
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		progressView = new ProgressBar(ctx);
		progressView.setVisibility(View.GONE);
		bar.addView(progressView);
		// Pivots at half its own width and height, so it spins about its centre: 1000 ms per turn,
		// repeated until cancelled; nothing here starts it.
		progressAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		progressAnimation.setDuration(1000);
		progressAnimation.setRepeatCount(Animation.INFINITE);

		webView = new WebView(ctx);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				listener.onLoadUrl(link);
				// Returning true keeps the WebView from loading the link itself, so every
				// navigation goes through listener.onLoadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String link, Bitmap favicon) {
				listener.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView view, String link) {
				listener.onPageFinished();
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String link, String userAgent, String disposition, String mimeType, long length) {
				listener.onDownload(link);
			}
		});
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(bar);
		// Height 0 with weight 1 gives the WebView all the vertical space left under the bar.
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		webView.loadUrl(url);
	}

	private Button addButton(LinearLayout bar, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		bar.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The close button is not kept in a field, so any view that is neither back nor forward
		// dismisses the dialog.
		if (v == backButton) webView.goBack();
		else if (v == forwardButton) webView.goForward();
		else dismiss();
	}
}
