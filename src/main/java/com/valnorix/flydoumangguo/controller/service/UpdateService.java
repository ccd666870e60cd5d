/*
 * Downloads the file named by the intent's "mogo_link" into the app's external files directory. It
 * then pings "durl" and, when "promptInstall" is non-zero, opens the installer on the file. Each
 * start gets its own thread, and that thread stops only its own startId.
 */
package com.valnorix.flydoumangguo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.util.L;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads an app an ad links to (extra "mogo_link") into the app's external files, reports the
 * download URL ("durl") and, with "promptInstall" set, offers the install.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// onStartCommand runs on the main thread, where network access throws, so the download
		// runs on its own thread.
		new Thread() {
			public void run() {
				download(intent);
				stopSelf(startId);
			}
		}.start();
		// If the process is killed mid-download, the service is not restarted and the download is
		// not retried.
		return START_NOT_STICKY;
	}

	private void download(Intent intent) {
		String link = intent.getStringExtra("mogo_link");
		try {
			FlydoumangguoNetWorkHelper helper = new FlydoumangguoNetWorkHelper();
			byte[] apk = helper.getBytesByGetType(link);
			// A failed download writes nothing and skips the durl report.
			if (apk == null) {
				L.e("flydoumangguo", "update download failed: " + link);
				return;
			}
			// The file is named after the link's last path segment, so the same link overwrites
			// its earlier file.
			File file = new File(getExternalFilesDir(null), Uri.parse(link).getLastPathSegment());
			FileOutputStream out = new FileOutputStream(file);
			out.write(apk);
			out.close();
			String downloadUrl = intent.getStringExtra("durl");
			if (!TextUtils.isEmpty(downloadUrl)) {
				helper.requestUrlByGet(downloadUrl);
			}
			if (intent.getIntExtra("promptInstall", 0) != 0) {
				// A Service has no task of its own, so the installer activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (Exception e) {
			// Any failure is only logged, and the thread still reaches stopSelf.
			L.e("flydoumangguo", "update e:" + e);
		}
	}
}
