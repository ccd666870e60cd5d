package com.valnorix.winadsbanner.banner.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for boot: sends again each download report that AdInfoUnUpload still holds ("s",
 * removed there once sent) with its download-completed submit ("d"). A report is sent for a
 * receiver whose remark is the download's URL.
 */
public final class BootReceiver extends BroadcastReceiver {
	Context context;
	String remark;

	public BootReceiver() {
	}

	BootReceiver(Context context, String remark) {
		this.context = context;
		this.remark = remark;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		for (String[] record : AdStore.getUnUploaded(ctx)) {
			AdInfo info = new AdInfo();
			info.adId = record[0];
			info.uploadFlag = "1";
			BootReceiver sender = new BootReceiver(ctx, record[1]);
			new AdReportThread(sender, ctx, info, "s", record[1]).start();
			new BootSubmitThread(sender, info).start();
		}
	}
}
