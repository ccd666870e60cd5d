/*
 * Loads an image file from the app's assets folder as a drawable.
 */
package com.talrelor.ad.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public final class AssetImageLoader {

	public static BitmapDrawable loadAssetBitmap(Context context, String fileName) {
		BitmapDrawable image = null;
        try {
        	// Returns null when opening or reading the asset throws; the exception is only
        	// printed.
        	InputStream is = context.getAssets().open(fileName);
        	image = new BitmapDrawable(BitmapFactory.decodeStream(is));
        	is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
	}

}
