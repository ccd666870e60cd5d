package com.valnorix.flydoumangguo.util;

import android.content.DialogInterface;

/**
 * The confirm button of the SDK version notice: closes the notice.
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
