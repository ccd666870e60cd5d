package com.valnorix.winadsbanner.banner.ads;

import android.os.Handler;
import android.os.Message;

/** Sets the loading dialog's progress on the UI thread. */
final class ProgressHandler extends Handler {
	private LoadingDialog owner;

	ProgressHandler(LoadingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dialog.setProgress(msg.arg1);
	}
}
