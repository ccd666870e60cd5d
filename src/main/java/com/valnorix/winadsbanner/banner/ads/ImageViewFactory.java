package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valnorix.winadsbanner.banner.gif.GifView;

/** The view that shows an ad's image: a GifView that plays the GIF, or an ImageView. */
final class ImageViewFactory {

	static GifView createGifView(Context ctx, byte[] gif) {
		GifView view = new GifView(ctx);
		view.setGifData(gif);
		return view;
	}

	static ImageView createImageView(Context ctx, Bitmap bitmap) {
		ImageView view = new ImageView(ctx);
		view.setImageBitmap(bitmap);
		return view;
	}
}
