package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an ad's file in the app's download folder while the ad view's progress dialog shows. The
 * download's start is reported ("s") and its completion submitted ("d") for the tapped ad.
 */
final class DownloadTask extends AsyncTask<String, Void, File> {
	private Context context;
	private String url;
	private AdView adView = AdView.current;
	private AdInfo ad;

	/** A download from the ad page (AdBrowser) is the shown banner's. */
	DownloadTask(Context ctx, String url) {
		this(ctx, url, AdView.current.banner.clickInfo);
	}

	DownloadTask(Context ctx, String url, AdInfo ad) {
		this.context = ctx;
		this.url = url;
		this.ad = ad;
	}

	@Override
	protected void onPreExecute() {
		adView.handler.sendEmptyMessage(4);
		new AdReportThread(new BootReceiver(context, url), context, ad, "s", url).start();
	}

	@Override
	protected File doInBackground(String... urls) {
		byte[] data = AdHttp.getBytes(urls[0]);
		if (data == null) return null;
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), urls[0].substring(urls[0].lastIndexOf('/') + 1));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		adView.handler.sendEmptyMessage(5);
		if (file != null) new AdSubmitThread(adView, ad, url).start();
	}
}
