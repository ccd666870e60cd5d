/*
 * Downloads one file per start request into ResourceManager.wareDir on a thread of its own. While
 * the download runs, a preference under fileKey plus staticTextAX holds the target path, which the
 * click listeners read to tell that a download is in progress. The preference is cleared once the
 * worker ends. A result that parses as an APK is added to LocalStore's list, announced with a
 * notification and followed by a TaskThread; any other result is deleted.
 */
package com.valnorix.flydoulemi.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valnorix.flydoulemi.download.PrefsStore;

import java.io.File;

/**
 * 下载服务：按 Intent 下载安装包到 wareDir（DownloadWorker），完成后记入名单、发出下载完成通知，
 * 再刷新缓存的推广主页（TaskThread）
 */
public class ActivityResolver extends Service {
	Context context = this;

	public static Class<?> getServiceClass() {
		return ActivityResolver.class;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra(MetaDataReader.staticTextBUpperF);
		// A missing Intent or link ends this start request at once.
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String fileKey = intent.getStringExtra(MetaDataReader.staticTextBUpperC);
		final String title = intent.getStringExtra(MetaDataReader.staticTextBUpperG);
		// Keeps the link's last segment with its leading slash: a link ending in "/game.apk" saves
		// to wareDir + "/game.apk".
		final File target = new File(ResourceManager.wareDir + url.substring(url.lastIndexOf(MetaDataReader.slashText)));
		// Written before the thread starts, so a second tap during the download already finds the
		// in-progress marker.
		PrefsStore.putString(this, fileKey + MetaDataReader.staticTextAX, target.getPath());
		new Thread() {
			public void run() {
				DownloadWorker worker = new DownloadWorker(ActivityResolver.this, new String[] { url }, 0, target, context);
				worker.start();
				try {
					// The wait happens on this extra thread so the service's main thread is never
					// blocked.
					worker.join();
				} catch (InterruptedException e) {
					return;
				}
				PrefsStore.removeKey(context, fileKey + MetaDataReader.staticTextAX);
				if (BitmapLoader.isApkArchive(context, target.getPath())) {
					LocalStore.appendName(target.getName());
					Notifier.showDownloadCompleteNotification(context, title, target.getPath(), fileKey);
					new TaskThread(ActivityResolver.this).start();
				} else {
					target.delete();
				}
				// stopSelf with this startId stops the service only when no later start request
				// has arrived, so parallel downloads keep it running.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
