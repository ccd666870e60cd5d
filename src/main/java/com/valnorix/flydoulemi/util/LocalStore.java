/*
 * Keeps the list of downloaded package file names in a file named "ip" under wareDir, each name
 * followed by listSeparator. Readers take the whole file and split it, while appendName adds one
 * name at a time. The append is synchronized, so threads in this process never write at the same
 * moment.
 */
package com.valnorix.flydoulemi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 本地文件：已下载安装包的名单（ipPath，以 listSeparator 分隔）
 */
final class LocalStore {
	static String ipPath = ResourceManager.wareDir + MetaDataReader.slashText + "ip";

	static long fileSize(File file) {
		return file.length();
	}

	/**
	 * 文件内容，文件不存在时为 ""
	 */
	static String readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies 1024-byte chunks until read returns -1 at the end of the file.
			for (int count; (count = in.read(buffer)) != -1;) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any error, including a missing file, gives "", which callers treat as an empty list.
			return "";
		}
	}

	/**
	 * 名单中加入一项
	 */
	static synchronized void appendName(String name) {
		try {
			// Creates wareDir if needed, so the first append can open the file.
			new File(ipPath).getParentFile().mkdirs();
			// Append mode keeps the names written before.
			FileOutputStream out = new FileOutputStream(ipPath, true);
			out.write((name + MetaDataReader.listSeparator).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
