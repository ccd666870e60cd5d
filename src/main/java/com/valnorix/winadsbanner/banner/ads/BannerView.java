/*
 * Builds a vertical banner from an AdInfo, with a single-line title above a single-line content
 * line; colours and font size come only from the setters, called separately. Touches go to
 * AdTouchListener with the same ad, and handleClick acts on its clickType. For an image, the bytes
 * are fetched on a background thread and sent as message 3 to the given handler. The loading
 * dialog shown meanwhile is stored on the AdView.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One ad's banner: its title, and its content on a line that scrolls (marqueeText). A tap does
 * what the ad's click type says (handleClick).
 */
final class BannerView extends LinearLayout {
	Context context;
	AdInfo clickInfo;
	TextView marqueeText;
	private TextView titleText;
	private Handler handler;
	private AdView adView;

	/**
	 * The handler receives the image message built in handleClick, and adView holds that click's
	 * loading dialog.
	 */
	BannerView(AdInfo ad, Context ctx, Handler handler, AdView adView) {
		super(ctx);
		this.context = ctx;
		this.clickInfo = ad;
		this.handler = handler;
		this.adView = adView;
		setOrientation(VERTICAL);
		titleText = new TextView(ctx);
		titleText.setSingleLine();
		titleText.setText(ad.title);
		addView(titleText);
		marqueeText = new TextView(ctx);
		marqueeText.setSingleLine();
		marqueeText.setText(ad.content);
		addView(marqueeText);
		setOnTouchListener(new AdTouchListener(this, ad));
	}

	void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	void setContentColor(int color) {
		marqueeText.setTextColor(color);
	}

	void setFontSize(int size) {
		// Both lines use the same size in sp, so they scale with the user's font setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Click types: "1" opens the ad's page, "2" downloads its file, "3" writes its e-mail
	 * ("to#...#subject#body"), "4" shows its image, "5" plays its video.
	 */
	void handleClick(AdInfo ad) {
		// Any other clickType, including the parser's default "0", does nothing; type "5" casts
		// the context to Activity.
		if ("1".equals(ad.clickType)) {
			new AdBrowser(context, ad.clickUrl).show();
		} else if ("2".equals(ad.clickType)) {
			new DownloadTask(context, ad.clickUrl, ad).execute(ad.clickUrl);
		} else if ("3".equals(ad.clickType)) {
			EmailSender.sendEmail(context, ad.clickUrl);
		} else if ("4".equals(ad.clickType)) {
			// Stored on the AdView rather than on this banner.
			adView.loadingDialog = new LoadingDialog(context).createProgressDialog();
			adView.loadingDialog.show();
			final String picUrl = ad.clickUrl;
			new Thread() {
				public void run() {
					Message msg = handler.obtainMessage(3);
					msg.getData().putString("picUrl", picUrl);
					// The fetch blocks on this thread, off the UI thread; a failed fetch puts null
					// under "lookImage".
					msg.getData().putByteArray("lookImage", AdHttp.getBytes(picUrl));
					handler.sendMessage(msg);
				}
			}.start();
		} else if ("5".equals(ad.clickType)) {
			((Activity) context).addContentView(new VideoAdView(context, ad.clickUrl),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
