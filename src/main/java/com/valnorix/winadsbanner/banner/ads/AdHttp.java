package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

final class AdHttp {
	/** Whether the last download-completed ("d") submit was accepted. */
	static volatile boolean lastSubmitSucceeded;

	/**
	 * Asks the ad server for an ad of the given type, with the app and its stored location. Null
	 * when the server answers none; an ad's synuptime is kept for the show records' submit.
	 */
	static AdInfo requestAd(Context ctx, String url, String adType) {
		String form = "pkg=" + ctx.getPackageName() + "&type=" + adType + "&loc="
				+ ReportBuilder.encode(LocationHelper.getLocation(ctx));
		AdInfo info = ResponseParser.parse(post(ctx, url, ReportBuilder.bytes(form)), adType);
		if (info == null || !"1".equals(info.result)) return null;
		ctx.getSharedPreferences("winadparams", Context.MODE_PRIVATE).edit().putInt("synuptime", info.synuptime).apply();
		return info;
	}

	/** Posts the form and returns the answer, or null when the server can't be reached or fails. */
	static String post(Context ctx, String url, byte[] data) {
		byte[] answer = fetch(url, data);
		try {
			return answer == null ? null : new String(answer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The bytes at the URL (an ad's image or file), or null. */
	static byte[] getBytes(String url) {
		return fetch(url, null);
	}

	private static byte[] fetch(String url, byte[] data) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (data != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
			in.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
