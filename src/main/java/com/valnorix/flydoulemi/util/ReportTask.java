/*
 * Sends the given bytes as the body of one HTTP request to pageUrl, with the query appended after
 * the separator text. It skips the attempt when BitmapLoader reports no network; errors are
 * printed and the response body is not read.
 */
package com.valnorix.flydoulemi.util;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报线程：把操作代码 POST 到推广服务，查询串为文件标识加附加参数
 */
final class ReportTask extends Thread {
	/** 推广服务的主页，也是上报地址（此处的服务器由替身 stubs/ 代答） */
	static String pageUrl = "http://flydoulemi.example/";

	private Context context;
	private String query;
	private byte[] code;

	ReportTask(Context context, String query, byte[] code) {
		this.context = context;
		this.query = query;
		this.code = code;
	}

	@Override
	public final void run() {
		if (!BitmapLoader.isNetworkAvailable(context)) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl + MetaDataReader.questionText + query)
					.openConnection();
			conn.setConnectTimeout(5000);
			// setDoOutput(true) makes HttpURLConnection send a request body, and with no method
			// set it sends it as a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(code);
			out.close();
			// Reading the response code completes the request; the body written above goes out as
			// part of this exchange.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
