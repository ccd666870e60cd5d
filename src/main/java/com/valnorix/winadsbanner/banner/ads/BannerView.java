package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One ad's banner: its title, and its content on a line that scrolls (marqueeText).
 */
final class BannerView extends LinearLayout {
	Context context;
	AdInfo clickInfo;
	TextView marqueeText;
	private TextView titleText;
	private Handler handler;
	private AdView adView;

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
	}

	void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	void setContentColor(int color) {
		marqueeText.setTextColor(color);
	}

	void setFontSize(int size) {
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
