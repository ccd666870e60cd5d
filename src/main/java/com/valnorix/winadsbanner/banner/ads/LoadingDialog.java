/*
 * Builds a cancelable horizontal ProgressDialog and starts a ProgressThread that works with a
 * ProgressHandler bound to this object. createProgressDialog must run before dialog or thread are
 * used, and each call replaces both and starts another thread.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

final class LoadingDialog {
	ProgressThread thread;

	private Handler handler = new ProgressHandler(this);

	private Context context;
	ProgressDialog dialog;

	public LoadingDialog(Context ctx) {
		this.context = ctx;
	}
	 
	protected ProgressDialog createProgressDialog() {
		
		try {
			dialog = new ProgressDialog(context);
			dialog.setTitle("promo");
			dialog.setMessage("正在加载");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			thread = new ProgressThread(this, handler);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
}
