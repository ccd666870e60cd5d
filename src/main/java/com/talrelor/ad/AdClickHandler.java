/*
 * Gives a 50 ms vibration as feedback for a tap on the floating advert.
 */
package com.talrelor.ad;

import android.content.Context;
import android.os.Vibrator;

import com.talrelor.ad.listener.AdFloatListener;

/**
 * 点击悬浮广告后的反馈：短振动一次（PermissionChecker 要求的 VIBRATE 权限即为此用）
 */
public final class AdClickHandler {

	public static void handleClick(Context context, AdFloatListener listener) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null where no vibrator service exists, and the feedback is
		// then skipped.
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}
}
