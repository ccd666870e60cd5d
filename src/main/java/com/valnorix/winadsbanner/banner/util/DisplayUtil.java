/*
 * Converts dip to pixels rounded to the nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.valnorix.winadsbanner.banner.util;

import android.content.Context;

public final class DisplayUtil {

	public static int dipToPx(Context ctx, int dip) {
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
