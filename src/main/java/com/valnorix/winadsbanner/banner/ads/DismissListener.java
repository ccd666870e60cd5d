/*
 * When AdImageDialog is dismissed, frees the image it showed, choosing the GIF or bitmap path from
 * the file path's suffix. Both branches read AdImageDialog's static contentView and bitmap.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.valnorix.winadsbanner.banner.gif.GifView;

final class DismissListener implements DialogInterface.OnDismissListener {
	private String path;

	DismissListener(String path) {
		this.path = path;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		System.out.println("dismiss dialog");

		// The check ignores case and surrounding spaces, so " Photo.GIF " takes the GifView
		// branch.
		if (this.path.toLowerCase().trim().endsWith("gif")) {
			if (AdImageDialog.contentView != null) ((GifView) AdImageDialog.contentView).stop();

		} else {
			((ImageView) AdImageDialog.contentView).setImageBitmap(null);
			// The ImageView is cleared first, so it no longer references the bitmap when that
			// bitmap is recycled.
			if (AdImageDialog.bitmap != null) AdImageDialog.bitmap.recycle();
		}
	}
}
