/*
 * A background thread that sends one ad action report for an AdInfo, built with the receiver's
 * remark and the given parameter. It posts up to three times, pausing 100 ms after each reply that
 * fails to parse. On success it removes any stored unuploaded record for that ad when the info
 * carries an upload flag.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import com.valnorix.winadsbanner.banner.util.AppUtil;
import com.valnorix.winadsbanner.banner.util.TextUtil;

final class AdReportThread extends Thread {
	private Context ctx;
	private BootReceiver adReceiver;
	private AdInfo info;
	private String adAct;
	private String param;

	AdReportThread(BootReceiver adReceiver, Context ctx, AdInfo info, String adAct, String param) {
		super();
		this.adReceiver = adReceiver;
		this.ctx = ctx;
		this.info = info;
		this.adAct = adAct;
		this.param = param;
	}

	public final void run() {
		try {
			AdInfo answer = null;
			byte[] data = ReportBuilder.build(ctx, info.adId, adAct, adReceiver.remark, param);
			// Without a network no post is tried, so answer stays null and an "s" report is still
			// saved below.
			if (AppUtil.isNetworkAvailable(ctx)) {
				for (int i = 0; i < 3; i++) {

					String rs = AdHttp.post(ctx, "http://report.example/adreq/a/u/das.action", data);
					answer = ResponseParser.parse(rs, "a");
					// A null parse result means a retry. After three of them, answer is left null.
					if (answer == null) {
						Thread.sleep(100L);
						continue;
					} else {
						System.out.println(this.adAct + ": " + answer.result);
						if (TextUtil.isNotEmpty(info.uploadFlag))
							AdStore.removeRecord(ctx, "AdInfoUnUpload", info.adId);
						break;
					}

				}
			}
			// a failed "s" report is kept for a later upload
			if ("s".equals(this.adAct) && answer == null) {
				AdStore.saveUnUploaded(ctx, info, param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
