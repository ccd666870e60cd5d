package com.valnorix.winadsbanner.banner.ads;

import android.view.View;

/** A tap on the ad's image closes its dialog. */
final class ImageClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		AdImageDialog.dialog.dismiss();
	}
}
