/*
 * Handles a tap on the detail page's button: when the named file under wareDir exists and
 * BitmapLoader accepts it as an APK archive, it starts the install intent and closes the activity;
 * otherwise it passes the same view to a new DownloadClickListener.
 */
package com.valnorix.flydoulemi.util;

import android.view.View;

import java.io.File;

/**
 * 详情页的按钮：安装包已下载时打开安装，否则开始下载
 */
final class OpenFileClickListener implements View.OnClickListener {
	private PromoScreen screen;
	private String fileName;

	OpenFileClickListener(PromoScreen promoScreen, String fileName) {
		this.screen = promoScreen;
		this.fileName = fileName;
	}

	@Override
	public final void onClick(View v) {
		File file = new File(ResourceManager.wareDir + MetaDataReader.slashText + fileName);
		if (file.exists() && BitmapLoader.isApkArchive(screen.activity, file.getPath())) {
			screen.activity.startActivity(BitmapLoader.installApkIntent(file));
			screen.activity.finish();
		} else {
			new DownloadClickListener(screen).onClick(v);
		}
	}
}
