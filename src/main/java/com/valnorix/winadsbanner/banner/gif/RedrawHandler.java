/*
 * Handler that invalidates its GifView for any message it receives.
 */
package com.valnorix.winadsbanner.banner.gif;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {
	private GifView view;

	RedrawHandler(GifView gifView) {
		this.view = gifView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message content is not read; every message causes a redraw.
		this.view.invalidate();
	}
}
