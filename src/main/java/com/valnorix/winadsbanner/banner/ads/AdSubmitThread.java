/*
 * A background thread that reports a "d" action for an ad through the AdView's application
 * context. It records in AdHttp.lastSubmitSucceeded whether the server's result was "1".
 */
package com.valnorix.winadsbanner.banner.ads;

final class AdSubmitThread extends Thread {
	private AdView adView;
	private String param;
	private AdInfo info;

	AdSubmitThread(AdView adView, AdInfo info, String param) {
		super();
		this.adView = adView;
		this.info = info;
		this.param = param;
	}

	public final void run() {
		byte[] data = ReportBuilder.build(adView.appContext, info.adId, "d", param, "1");
		String returnCode;
		// Up to three posts are tried, 100 ms apart, while replies fail to parse. A parsed reply
		// or any exception ends the loop, and the flag is left untouched if no reply ever parses.
		for (int i = 0; i < 3; i++) {
			try {
				String rs = AdHttp.post(adView.appContext, "http://report.example/adreq/a/u/das.action", data);
				AdInfo answer = ResponseParser.parse(rs, "b");
				if (answer == null) {
					Thread.sleep(100L);
					continue;
				}
				returnCode = answer.result;

				AdHttp.lastSubmitSucceeded = "1".equals(returnCode);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
	}
}
