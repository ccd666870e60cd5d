package com.valnorix.flydoumangguo.util;

import android.content.DialogInterface;

/**
 * The cancel button of the SDK version notice: cancels the notice.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
