/*
 * Defines the promo storage directories under external storage and downloads a URL into a cached
 * page file in jspDir. updateResources streams the body into a .tmp file and renames it onto the
 * page only after the whole body has arrived, so a failed or interrupted download leaves the
 * previous page as it was.
 */
package com.valnorix.flydoulemi.util;

import android.content.Context;
import android.os.Environment;

import com.valnorix.flydoulemi.download.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 推广资源目录（页面缓存 jsp、安装包 ware、图片 images），并把页面下载进缓存
 */
public final class ResourceManager {
	/**
	 * All four paths are computed once, when the class loads.
	 */
	static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/flydoulemi";
	public static String jspDir = rootDir + "/jsp";
	public static String wareDir = rootDir + "/ware";
	public static String imagesDir = rootDir + "/images";

	/**
	 * 下载 url 存为缓存页面 name（jspDir 下，加页面后缀）；referer 可为 null
	 */
	public void updateResources(Context context, String url, String name, ProgressCallback callback, String referer)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		if (referer != null) {
			conn.setRequestProperty("Referer", referer);
		}
		// Any status other than 200, redirects included, fails the call before any file is
		// created.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception(MetaDataReader.msgBadResponse);
		}
		File page = new File(jspDir + MetaDataReader.slashText + name + MetaDataReader.staticTextW);
		// mkdirs creates jspDir on first use and returns false when it already exists, which is
		// harmless here.
		page.getParentFile().mkdirs();
		File temp = new File(page.getPath() + ".tmp");
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(temp);
		byte[] buffer = new byte[8192];
		int total = 0;
		// The callback receives the running byte total, not the size of each read: two full reads
		// report 8192, then 16384.
		for (int count; (count = in.read(buffer)) != -1;) {
			out.write(buffer, 0, count);
			total += count;
			if (callback != null) {
				callback.onProgress(total);
			}
		}
		out.close();
		in.close();
		conn.disconnect();
		// A failed rename is reported as a download error, and the .tmp file stays on disk.
		if (!temp.renameTo(page)) {
			throw new Exception(MetaDataReader.msgDownloadError);
		}
	}
}
