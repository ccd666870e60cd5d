/*
 * Shows a downloaded ad image inside an AlertDialog, using an animated view for GIF URLs and a
 * decoded bitmap view for everything else. The context, handler, content view, bitmap and dialog
 * are all held in static fields. Each call therefore overwrites the state left by the previous
 * call.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

final class AdImageDialog {

	private static Context context ;

	static AlertDialog dialog;

	static View contentView = null;
	static Bitmap bitmap = null;
	private static Handler handler ;

	public static Dialog showImage(Context context, Handler handler, byte[] imgbyte, String picUrl) {
		AdImageDialog.context = context;
		// Only the first non-null handler passed in is kept, and later calls leave it unchanged.
		if(AdImageDialog.handler == null){
			AdImageDialog.handler = handler;
		}
		
		// The view type is chosen from the URL suffix, not from the bytes: "a.GIF " lowercases and
		// trims to end in "gif" and so goes to the GIF view. picUrl must be non-null.
		if(picUrl.toLowerCase().trim().endsWith("gif")){
			contentView = ImageViewFactory.createGifView(context, imgbyte);
		}else{
			bitmap = BitmapFactory.decodeByteArray(imgbyte,0,imgbyte.length);
			contentView = ImageViewFactory.createImageView(context, bitmap);
		}
		 
		contentView.setOnClickListener(new ImageClickListener());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		dialog = builder.create();
		dialog.setOnDismissListener(new DismissListener(picUrl));
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.show();
		// The window's content is replaced after show(), so the image view stands in place of the
		// builder's default layout, and the null background leaves only the image visible.
		dialog.getWindow().setContentView(contentView);
		return dialog;
	}

}
