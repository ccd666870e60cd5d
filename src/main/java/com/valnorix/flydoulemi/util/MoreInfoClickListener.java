/*
 * Reopens flydouIAlemi on the cached browser page, code one, for the current promotion. It passes
 * host, name, shareUrl, itemId and sourceId under MetaDataReader keys, then finishes the splash.
 */
package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.view.View;

import com.valnorix.flydoulemi.flydouIAlemi;

/**
 * 闪屏的“更多”按钮：打开该推广的缓存页面（BrowserPage）
 */
final class MoreInfoClickListener implements View.OnClickListener {
	private PromoScreen screen;
	private String host;

	MoreInfoClickListener(PromoScreen promoScreen, String host) {
		this.screen = promoScreen;
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(screen.activity, flydouIAlemi.class);
		intent.putExtra(MetaDataReader.noText, MetaDataReader.codeOne);
		intent.putExtra(MetaDataReader.staticTextBl, host);
		intent.putExtra(MetaDataReader.staticTextBUpperW, screen.name);
		intent.putExtra(MetaDataReader.staticTextCm, screen.shareUrl);
		intent.putExtra(MetaDataReader.staticTextBUpperC, screen.itemId);
		intent.putExtra(MetaDataReader.staticTextBUpperV, screen.sourceId);
		screen.activity.startActivity(intent);
		// Finishing the splash means Back from the new page does not return to it.
		screen.activity.finish();
	}
}
