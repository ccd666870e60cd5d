/*
 * Joins every listed show row into one payload in the given buffer and posts it to the show
 * endpoint. Only when the answer parses with result "1" are those rows deleted and the submit time
 * stored; otherwise the rows stay in "banner" for a later submit.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;

import java.util.ArrayList;

/**
 * Submits the recorded shows, "adId,adType,time;" each; once the server takes them they are
 * removed and the submit time is kept.
 */
final class ShowRecordSubmitThread extends Thread {
	private Context ctx;
	private ArrayList<String[]> list;
	private StringBuffer submitData;

	ShowRecordSubmitThread(AdRequestThread owner, Context ctx, ArrayList<String[]> list, StringBuffer submitData) {
		super();
		this.ctx = ctx;
		this.list = list;
		this.submitData = submitData;
	}

	public final void run() {
		// Rows (7,1,t1) and (9,1,t2) append "7,1,t1;9,1,t2;" after whatever the buffer already
		// holds.
		for (String[] record : list) submitData.append(record[0]).append(',').append(record[1]).append(',').append(record[2]).append(';');
		String rs = AdHttp.post(ctx, "http://report.example/adreq/a/u/show.action", ReportBuilder.bytes(submitData.toString()));
		AdInfo answer = ResponseParser.parse(rs, "a");
		if (answer != null && "1".equals(answer.result)) {
			// Deletion is by adId, so every banner row with that id goes, including any recorded
			// after the list was read.
			for (String[] record : list) AdStore.removeRecord(ctx, "banner", record[0]);
			ctx.getSharedPreferences("submitData", Context.MODE_PRIVATE).edit().putLong("submitTime", System.currentTimeMillis()).apply();
		}
	}
}
