/*
 * Runs ResourceManager.updateResources on its own thread, so a page download for the BrowserPage's
 * activity does not block the caller. It passes the given referer and no progress callback, and
 * any failure is only printed.
 */
package com.valnorix.flydoulemi.util;

final class PageDownloadThread extends Thread {
	private BrowserPage page;
	private String url;
	private String fileName;
	private String referer;
	/**
	 * 下载线程
	 */
	PageDownloadThread(BrowserPage browserPage, String sourceUrl, String fileName,
			String referer) {
		this.page=browserPage;
		this.url=sourceUrl;
		this.fileName=fileName;
		this.referer=referer;
	}

	/**
	 * 线程运行：打开资源管理器下载资源
	 */
	@Override
	public final void run() {
		try {
			new ResourceManager().updateResources(page.activity, this.url, this.fileName,
					null, this.referer);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
