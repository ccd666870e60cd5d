package com.valnorix.flydoumangguo.controller;

import com.valnorix.flydoumangguo.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * GET requests of the counts, the config and the ads.
 */
public class FlydoumangguoNetWorkHelper {

	private static HttpURLConnection open(String url, HashMap<String, String> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}

	public int getStatusCodeByGetType(String url) throws IOException {
		return getStatusCodeByGetType(url, null);
	}

	/** Sends a GET with the given headers and returns its status code. */
	public int getStatusCodeByGetType(String url, HashMap<String, String> headers) throws IOException {
		HttpURLConnection connection = open(url, headers);
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	/** Sends a GET and returns its status code, -1 when it could not be sent. */
	public int requestUrlByGet(String url) {
		try {
			return getStatusCodeByGetType(url);
		} catch (Exception e) {
			L.e("flydoumangguo", "requestUrlByGet " + url + " e:" + e);
			return -1;
		}
	}

	/** The body of a GET, null unless the server answers 200. */
	public byte[] getBytesByGetType(String url) throws IOException {
		HttpURLConnection connection = open(url, null);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
