/*
 * Sends the same "d" report as AdSubmitThread, but driven by a BootReceiver, whose context is used
 * and whose remark is passed as the report's fourth argument. It prints the server result before
 * setting AdHttp.lastSubmitSucceeded to whether that result was "1".
 */
package com.valnorix.winadsbanner.banner.ads;

final class BootSubmitThread extends Thread {
	private BootReceiver adReceiver;
	private AdInfo info;

	BootSubmitThread(BootReceiver adReceiver, AdInfo info) {
		super();
		this.adReceiver = adReceiver;
		this.info = info;
	}

	public final void run() {
		byte[] data = ReportBuilder.build(adReceiver.context, info.adId, "d", adReceiver.remark, "1");
		String returnCode;
		// A null parse retries after 100 ms, for at most three posts. An exception stops the loop
		// at once without changing the flag.
		for (int i = 0; i < 3; i++) {
			try {
				String rs = AdHttp.post(adReceiver.context, "http://report.example/adreq/a/u/das.action", data);
				AdInfo answer = ResponseParser.parse(rs, "b");
				if (answer == null) {
					Thread.sleep(100L);
					continue;
				}
				returnCode = answer.result;
				System.out.println("ad  downLoadCompleted  submit  result is : " + returnCode);

				AdHttp.lastSubmitSucceeded = ("1".equals(returnCode));
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
	}
}
