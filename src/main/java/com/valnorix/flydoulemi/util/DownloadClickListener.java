/*
 * Starts ActivityResolver for the promotion's shareUrl, with itemId as the file key and name as
 * the title. It then opens the download progress screen and closes the current screen. When
 * offline, only a message is shown and nothing starts.
 */
package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 推广页面的下载按钮：交给下载服务下载 shareUrl，并打开下载进度页面
 */
final class DownloadClickListener implements View.OnClickListener {
	private PromoScreen screen;

	DownloadClickListener(PromoScreen promoScreen) {
		this.screen = promoScreen;
	}

	@Override
	public final void onClick(View v) {
		if (!BitmapLoader.isNetworkAvailable(screen.activity)) {
			Toast.makeText(screen.activity, MetaDataReader.decodedTextCUpperS, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent service = new Intent(screen.activity, ActivityResolver.getServiceClass());
		service.putExtra(MetaDataReader.staticTextBUpperD, MetaDataReader.staticTextBUpperE);
		service.putExtra(MetaDataReader.staticTextBUpperC, screen.itemId);
		service.putExtra(MetaDataReader.staticTextBUpperG, screen.name);
		service.putExtra(MetaDataReader.staticTextBUpperF, screen.shareUrl);
		screen.activity.startService(service);
		BitmapLoader.launchActivity(screen.activity, screen.name, 0);
		Toast.makeText(screen.activity, MetaDataReader.decodedTextCUpperW + MetaDataReader.ellipsisText,
				Toast.LENGTH_SHORT).show();
		// Finishing after the progress activity has started leaves that new screen on top.
		screen.activity.finish();
	}
}
