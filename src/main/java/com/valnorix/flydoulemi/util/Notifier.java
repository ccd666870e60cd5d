/*
 * Posts two kinds of notification through one shared builder. A download-complete notification
 * opens the system installer for the saved APK when tapped. A page message reopens flydouIAlemi at
 * a given screen number, with its page data as extras. Both use the system's download-done icon
 * and go away once tapped.
 */
package com.valnorix.flydoulemi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.valnorix.flydoulemi.flydouIAlemi;

import java.io.File;

/**
 * 通知栏：下载完成（点开安装）与页面消息（点开该页面）
 */
public final class Notifier {

	/**
	 * 下载完成的通知，点开即安装 path 处的安装包
	 */
	public static void showDownloadCompleteNotification(Context context, String title, String path, String fileKey) {
		// The file Uri in the Intent data keeps the PendingIntents of different APKs apart.
		// String.valueOf turns a null key into "null", so hashCode never throws, and a later
		// notification for the same key replaces the earlier one.
		PendingIntent intent = PendingIntent.getActivity(context, 0, BitmapLoader.installApkIntent(new File(path)),
				PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				String.valueOf(fileKey).hashCode(),
				builder(context, title, path.substring(path.lastIndexOf('/') + 1), null, intent).build());
	}

	/**
	 * 页面的消息通知，点开以 screen 号打开 flydouIAlemi 的该页面（附带 BrowserPage 读取的各项）
	 */
	public static void showMessageNotification(flydouIAlemi activity, String recordKey, String referer,
			String sourceUrl, int screen, String fileKey, Bitmap icon, String title, String url, int number, int id) {
		Intent intent = new Intent(activity, flydouIAlemi.class);
		intent.putExtra(MetaDataReader.noText, screen);
		intent.putExtra(MetaDataReader.staticTextAY, recordKey);
		intent.putExtra(MetaDataReader.staticTextBUpperT, referer);
		intent.putExtra(MetaDataReader.staticTextCm, sourceUrl);
		intent.putExtra(MetaDataReader.staticTextBUpperC, fileKey);
		// The icon travels as PNG bytes, and with no icon the extra is left out.
		if (icon != null) {
			intent.putExtra(MetaDataReader.staticTextBUpperU, BitmapLoader.bitmapToBytes(icon));
		}
		intent.putExtra(MetaDataReader.staticTextBUpperW, title);
		intent.putExtra(MetaDataReader.staticTextBUpperV, url);
		// id is both the request code and the notification id, so each id keeps its own extras,
		// and posting the same id again updates it.
		PendingIntent pending = PendingIntent.getActivity(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = builder(activity, title, url, icon, pending);
		// setNumber shows a count on the notification.
		builder.setNumber(number);
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	private static Notification.Builder builder(Context context, String title, String text, Bitmap icon,
			PendingIntent intent) {
		// setAutoCancel removes the notification once it is tapped.
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).setAutoCancel(true);
		// The large icon is set only when one is given; download-complete notifications pass null.
		if (icon != null) {
			builder.setLargeIcon(icon);
		}
		return builder;
	}
}
