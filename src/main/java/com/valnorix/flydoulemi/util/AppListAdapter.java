/*
 * Builds the promotion list rows from PromoScreen's static arrays, which must hold at least
 * itemLabels.length entries each. Each row holds a thumbnail read from imagesDir and a label
 * joining the item label with its local name.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnorix.flydoulemi.flydouIAlemi;

/**
 * 推广列表的行：缩略图（已缓存在 imagesDir 时）、标题与本地记录的名称
 */
final class AppListAdapter extends BaseAdapter {
	private flydouIAlemi activity;

	AppListAdapter(flydouIAlemi activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PromoScreen.itemLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return PromoScreen.itemLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a new row.
		LinearLayout row = new LinearLayout(activity);
		ImageView thumb = new ImageView(activity);
		String thumbUrl = PromoScreen.thumbUrls[position];
		if (thumbUrl != null) {
			// Looks up the cached thumbnail by the URL's file name: a URL ending in "/a.png" reads
			// imagesDir + "/a.png". If that file is missing, headerBitmap is shown.
			Bitmap bitmap = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir + MetaDataReader.slashText
					+ thumbUrl.substring(thumbUrl.lastIndexOf(MetaDataReader.slashText) + 1));
			thumb.setImageBitmap(bitmap != null ? bitmap : PromoScreen.headerBitmap);
		}
		// Square thumbnail one eighth of the screen width: a 720 px screen gives 90 by 90.
		row.addView(thumb, new LinearLayout.LayoutParams(PromoScreen.screenWidth / 8, PromoScreen.screenWidth / 8));
		TextView label = new TextView(activity);
		label.setText(PromoScreen.itemLabels[position] + " " + PromoScreen.localNames[position]);
		row.addView(label);
		return row;
	}
}
