/*
 * Turns integer message codes into UI actions on the owning AdView, on the handler's thread:
 * showing or hiding the banner, showing a fetched image, toggling the progress dialog and starting
 * the marquee text. Unknown codes are ignored.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

final class AdMessageHandler extends Handler {
	private AdView adView;

	AdMessageHandler(AdView adView) {
		this.adView = adView;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.adView.showBanner();
			break;
		case 2:
			this.adView.hideBanner();
			break;
		// Code 3 expects a Bundle with "picUrl" and "lookImage". The loading dialog is dismissed
		// first, whether or not an image arrived.
		case 3:
			if (adView.loadingDialog != null)
				adView.loadingDialog.dismiss();
			String picUrl = msg.getData().getString("picUrl");
			byte[] imgbyte = msg.getData().getByteArray("lookImage");
			// Null or empty image bytes fall back to a long toast instead of a dialog.
			if (imgbyte != null && imgbyte.length != 0) {
				AdImageDialog.showImage(adView.ownerContext, adView.handler, imgbyte, picUrl);
			} else {
				Toast.makeText(adView.ownerContext, "加载失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			adView.progressDialog.show();
			break;
		case 5:
			adView.progressDialog.dismiss();
			break;
		// Marquee scrolling only runs on a focused TextView, hence the focus calls, and a repeat
		// limit of -1 loops forever.
		case 15:
			if (adView.banner.marqueeText != null) {
				adView.banner.marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				adView.banner.marqueeText.setFocusableInTouchMode(true);
				adView.banner.marqueeText.setFocusable(true);
				adView.banner.marqueeText.setMarqueeRepeatLimit(-1);
				adView.banner.marqueeText.requestFocus();
			}
			break;
		default:
			break;
		}
	}
}
